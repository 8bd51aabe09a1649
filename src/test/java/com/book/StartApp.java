/*
 * Finds the launcher activity named by the package's launch intent, builds it through its
 * lifecycle, and lets queued main-thread work finish. It then reads the current page from the
 * application's book widget and draws the activity's whole window into a bitmap saved as a PNG.
 */
package com.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.text.PageText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, through the package's launch intent, under Robolectric, the host
 * here: it prints the lines of the first page and writes a screenshot to target/screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If no activity is declared as launcher, the launch intent is null and this line throws
        // NullPointerException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what is queued on the main looper, such as the results that the ad stubs post,
        // before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        PageText page = LibraryApplication.getInstance().getBookWidget().getPage();
        for (int i = 0; i < page.getLineCount(); i++) {
            System.out.println(page.getLine(i).getText());
        }
        View view = activity.getWindow().getDecorView();
        // createBitmap throws if either size is zero, so this depends on the layout that setup()
        // performed.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
