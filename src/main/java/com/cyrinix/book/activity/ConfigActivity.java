/*
 * Builds the settings screen in code as a checkbox and two buttons stacked vertically. Each
 * control reads its current value from SettingsManager and writes changes straight back. The two
 * colour buttons share addColorButton, which takes the getter and the setter as functions.
 */
package com.cyrinix.book.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cyrinix.book.R;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.util.ColorPickerDialog;

import java.util.function.IntSupplier;

/**
 * The reading settings: keep the screen on, and the day text and background colours.
 */
public class ConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsManager settings = SettingsManager.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        CheckBox stayScreen = new CheckBox(this);
        stayScreen.setText(R.string.config_stay_screen);
        stayScreen.setChecked(settings.isStayScreen());
        // Saved on every toggle, with no separate save step.
        stayScreen.setOnCheckedChangeListener((button, checked) -> settings.setStayScreen(checked));
        layout.addView(stayScreen);

        // The setter reference serves as the picker's listener, so a chosen colour goes straight
        // to the preferences.
        addColorButton(layout, R.string.config_text_color, settings::getTextColor, settings::setTextColor);
        addColorButton(layout, R.string.config_background_color, settings::getBackgroundColor, settings::setBackgroundColor);
        setContentView(layout);
    }

    private void addColorButton(LinearLayout layout, int textId, IntSupplier color,
                                ColorPickerDialog.IColorChangedListener listener) {
        Button button = new Button(this);
        button.setText(textId);
        // The colour is read on each click, not when the button is built, so the picker opens at
        // the latest saved value.
        button.setOnClickListener(v -> new ColorPickerDialog(this, listener, color.getAsInt()).show());
        layout.addView(button);
    }
}
