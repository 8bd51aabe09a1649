/*
 * Base reading screen that stores the reading position in the SettingsManager singleton and asks
 * the application's BookWidget to redraw after each change. Two bottom sheets, llMenu and
 * llMenuMore, slide in and out by animating their Y coordinate, and whether a sheet counts as open
 * is worked out from that position rather than from a flag. Chapter steps, catalog and bookmark
 * results, and options-menu items follow one pattern: write the chapter and page index, then call
 * widget.update(false). onResume refreshes the widget on a worker thread, holds a screen wake lock
 * if the setting asks for it, and starts a once-a-minute redraw timer; onPause releases the lock
 * and cancels the timer.
 */
package com.cyrinix.book.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.R;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.resource.ChapterResource;
import com.cyrinix.book.util.AppUtils;
import com.cyrinix.book.util.BookmarkAnalyzer;
import com.cyrinix.book.widget.BookWidget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the layout through getContentResId and may override the empty refreshDayNight
 * and onNoAdClick hooks.
 */
public abstract class ReadActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a catalog pick
     * from a bookmark pick.
     */
    private final static int REQUEST_CODE_CHAPTER = 1;
    private final static int REQUEST_CODE_BOOKMARK = 2;

    protected LinearLayout llActivity, llMenu;
    TextView tvPrevious, tvCatalog, tvNext, tvBookmarkList, tvBookmarkAdd, tvMore, tvNoAd;

    protected LinearLayout llMenuMore;
    TextView tvDayNight, tvConfig, tvAbout, tvPrivacyPolicy;

    /**
     * True while the worker thread started in onResume runs refreshMatter; onOptionsItemSelected
     * ignores items during that time. It is volatile so the UI thread sees writes made on the
     * worker thread.
     */
    protected volatile boolean m_loading;

    @SuppressWarnings("deprecation")
    PowerManager.WakeLock m_wakeLock;

    /**
     * Creates the wake lock the first time and reuses it afterwards. It acquires only when the
     * lock is not already held, so repeated onResume calls do not stack acquisitions. Any failure
     * is caught, and reading then continues without keeping the screen on.
     */
    private void acquireLock() {
        try {
            if (m_wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Biblia Rom\u00e2n\u0103");
            }
            if (!m_wakeLock.isHeld()) {
                m_wakeLock.acquire();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Created in onResume and cancelled and set to null in onPause, so each resumed period has its
     * own timer.
     */
    private Timer m_clockTimer = null;

    /**
     * Moves to the content chapter after the current one, or does nothing when BookResource
     * returns null at the end of the book. The page resets to 0 so the new chapter opens at its
     * start. The settings are written even when no widget exists, so the position is kept for
     * later.
     */
    private void nextChapter() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        int chapterIndex = settingsManager.getChapterIndex();

        BookResource bookResource = BookResource.getInstance();
        ChapterResource chapterResource = bookResource.getNextContentChapterResource(chapterIndex);
        if (chapterResource == null) {
            return;
        }

        settingsManager.setChapterIndex(chapterResource.m_id);
        settingsManager.setPageIndex(0);

        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
        if (widget == null) {
            return;
        }

        widget.update(false);
    }

    /**
     * Mirrors nextChapter, using the previous content chapter; it returns early with nothing
     * changed at the first one.
     */
    private void previousChapter() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        int chapterIndex = settingsManager.getChapterIndex();

        BookResource bookResource = BookResource.getInstance();
        ChapterResource chapterResource = bookResource.getPrevContentChapterResource(chapterIndex);
        if (chapterResource == null) {
            return;
        }

        settingsManager.setChapterIndex(chapterResource.m_id);
        settingsManager.setPageIndex(0);

        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
        if (widget == null) {
            return;
        }

        widget.update(false);
    }

    /**
     * A closed sheet has its top at llActivity's bottom, and an open one sits at bottom minus its
     * height. The sheet counts as open once its top has passed the midpoint. Example: bottom 1000
     * and height 300 give closed Y 1000, open Y 700 and a threshold of 850, so Y 800 in
     * mid-animation already counts as open.
     */
    public boolean isMenuOpened() {
        return llMenu.getY() < llActivity.getBottom() - llMenu.getHeight() / 2;
    }

    public boolean isMenuMoreOpened() {
        return llMenuMore.getY() < llActivity.getBottom() - llMenuMore.getHeight() / 2;
    }

    protected abstract int getContentResId();

    /**
     * Runs on the worker thread started by onResume and does nothing when the widget is absent.
     */
    private void refreshMatter() {
        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
        if (widget == null) {
            return;
        }

        widget.updateCursor();
        widget.clear();
        widget.refresh();
    }

    @SuppressWarnings("deprecation")
    private void releaseLock() {
        if (m_wakeLock != null) {
            if (m_wakeLock.isHeld()) {
                m_wakeLock.release();
            }
        }
    }

    /**
     * Called by toggleDayNight after the night flag flips; the base version does nothing.
     */
    protected void refreshDayNight() {

    }

    protected void onNoAdClick() {

    }

    @Override
    public int getRequestedOrientation() {
        return super.getRequestedOrientation();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Only RESULT_OK results that carry an Intent are acted on. A catalog pick changes position
     * only when it names a different chapter, so choosing the current chapter keeps the current
     * page. A bookmark pick always writes both indexes, because it can point to another page of
     * the same chapter. A missing extra reads as -1, and that value is stored as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            SettingsManager settingsManager = SettingsManager.getInstance();
            switch (requestCode) {
                case REQUEST_CODE_CHAPTER:
                    int chapterIndexCatalog = data.getIntExtra("chapter_id", -1);
                    if (chapterIndexCatalog != settingsManager.getChapterIndex()) {
                        settingsManager.setChapterIndex(chapterIndexCatalog);
                        settingsManager.setPageIndex(0);

                        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
                        if (widget != null) {
                            widget.update(false);
                        }
                    }
                    break;

                case REQUEST_CODE_BOOKMARK:
                    int chapterIndexBookmark = data.getIntExtra("chapter_id", -1);
                    int pageIndexBookmark = data.getIntExtra("page_index", -1);

                    settingsManager.setChapterIndex(chapterIndexBookmark);
                    settingsManager.setPageIndex(pageIndexBookmark);

                    BookWidget widget = LibraryApplication.getInstance().getBookWidget();
                    if (widget != null) {
                        widget.update(false);
                    }

                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        customStatusBar();
        LibraryApplication.getInstance().init(this);

        setContentView(getContentResId());
        llActivity = findViewById(R.id.ll_activity);

        // The layout may leave out the sheet, so every menu setup below is inside this null check.
        llMenu = findViewById(R.id.ll_menu);
        if (llMenu != null) {
            // Sizes are known only after the first layout. This listener removes itself so it runs
            // once, then parks the sheet just below the screen and only then makes it visible.
            llMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    llMenu.setY(llActivity.getBottom());
                    llMenu.setVisibility(View.VISIBLE);
                }
            });

            // Each sheet button closes the sheet first and then acts.
            tvPrevious = llMenu.findViewById(R.id.tv_previous);
            tvPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    previousChapter();
                }
            });

            tvCatalog = llMenu.findViewById(R.id.tv_catalog);
            tvCatalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    Intent intentCatalog = new Intent(ReadActivity.this, ChaptersActivity.class);
                    startActivityForResult(intentCatalog, REQUEST_CODE_CHAPTER);
                }
            });

            tvNext = llMenu.findViewById(R.id.tv_next);
            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    nextChapter();
                }
            });

            tvBookmarkList = llMenu.findViewById(R.id.tv_bookmark_list);
            tvBookmarkList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    Intent intentBookmarks = new Intent(ReadActivity.this, BookmarksActivity.class);
                    startActivityForResult(intentBookmarks, REQUEST_CODE_BOOKMARK);
                }
            });

            tvBookmarkAdd = llMenu.findViewById(R.id.tv_bookmark_add);
            tvBookmarkAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    addBookmark();
                }
            });

            tvMore = llMenu.findViewById(R.id.tv_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    openMenuMore();
                }
            });

            tvNoAd = llMenu.findViewById(R.id.tv_no_ad);
            tvNoAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    onNoAdClick();
                }
            });
            // Shows or hides the no-ad item from the current setting as soon as the view is found.
            updateNoAdButton();
        }

        llMenuMore = findViewById(R.id.ll_menu_more);
        if (llMenuMore != null) {
            // Same one-time parking as for llMenu, applied to the second sheet.
            llMenuMore.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    llMenuMore.setY(llActivity.getBottom());
                    llMenuMore.setVisibility(View.VISIBLE);
                }
            });

            tvDayNight = llMenuMore.findViewById(R.id.tv_day_night);
            // The day/night item is the only item of this sheet that is null-checked; the others
            // are used directly.
            if (tvDayNight != null) {
                tvDayNight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMenuMore();
                        toggleDayNight();
                    }
                });
            }

            tvConfig = llMenuMore.findViewById(R.id.tv_config);
            tvConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenuMore();
                    startActivity(new Intent(ReadActivity.this, ConfigActivity.class));
                }
            });

            tvAbout = llMenuMore.findViewById(R.id.tv_about);
            tvAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenuMore();
                    startActivity(new Intent(ReadActivity.this, BookInfoActivity.class));
                }
            });

            tvPrivacyPolicy = llMenuMore.findViewById(R.id.tv_privacy_policy);
            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenuMore();
                    AppUtils.openPrivatePolicyLink(ReadActivity.this);
                }
            });
        }
    }

    /**
     * Flips the stored night flag, then redraws the widget, calls the subclass hook and recomputes
     * the bar colors from the new flag.
     */
    private void toggleDayNight() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        settingsManager.setNight(!settingsManager.isNight());

        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
        if (widget != null) {
            widget.refresh();
        }

        refreshDayNight();
        customStatusBar();
    }

    /**
     * Reads the advertising setting each time it is called; GONE removes the item from the sheet's
     * layout instead of only hiding it.
     */
    protected void updateNoAdButton() {
        int visibility = SettingsManager.getInstance().isShowAdvertisingMenu() ? View.VISIBLE : View.GONE;
        tvNoAd.setVisibility(visibility);
    }

    /**
     * Called from onCreate before setContentView and again after each day/night toggle. It uses
     * one color for both the status bar and the navigation bar.
     */
    public void customStatusBar() {
        // let the window draw the system bar backgrounds so their colors apply
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        SettingsManager settingsManager = SettingsManager.getInstance();
        int colorId = settingsManager.isNight() ? R.color.navigation_bar_dark : R.color.navigation_bar_light;

        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * While either sheet is open, back only closes it through onMenu. If the sheet views are
     * missing, the check throws; the exception is logged and the normal back behavior follows.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isMenuOpened() || isMenuMoreOpened()) {
                onMenu();
                return;
            }
        } catch (Exception ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Asks the application to drop its reference to this activity before the framework tears
        // it down.
        LibraryApplication.getInstance().clearActivity();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Refreshes the sheet buttons for the current position. Previous and next are enabled only
     * when a neighboring content chapter exists, and add-bookmark is disabled when this chapter
     * and page are already bookmarked. openMenu calls it, so the state is current each time the
     * sheet opens.
     */
    private void updateMenu() {
        if (llMenu == null) {
            return;
        }

        SettingsManager settingsManager = SettingsManager.getInstance();
        int chapterIndex = settingsManager.getChapterIndex();
        int pageIndex = settingsManager.getPageIndex();

        BookResource bookResource = BookResource.getInstance();
        ChapterResource previousChapterResource = bookResource.getPrevContentChapterResource(chapterIndex);
        tvPrevious.setEnabled(previousChapterResource != null);

        ChapterResource nextChapterResource = bookResource.getNextContentChapterResource(chapterIndex);
        tvNext.setEnabled(nextChapterResource != null);

        // disable Add Bookmark menu item if is already bookmark
        BookmarkAnalyzer bookmarkAnalyzer = BookmarkAnalyzer.getInstance(this);
        boolean isBookmark = bookmarkAnalyzer.isBookmark(chapterIndex, pageIndex);
        tvBookmarkAdd.setEnabled(!isBookmark);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Items are ignored while the background refresh is running.
        if (m_loading) {
            return false;
        }

        if (item.getItemId() == R.id.menu_previous) {
            previousChapter();
            return true;
        } else if (item.getItemId() == R.id.menu_catalog) {
            Intent intentCatalog = new Intent(ReadActivity.this, ChaptersActivity.class);
            startActivityForResult(intentCatalog, REQUEST_CODE_CHAPTER);
            return true;
        } else if (item.getItemId() == R.id.menu_next) {
            nextChapter();
            return true;
        } else if (item.getItemId() == R.id.menu_bookmark_list) {
            Intent intentBookmarks = new Intent(ReadActivity.this, BookmarksActivity.class);
            startActivityForResult(intentBookmarks, REQUEST_CODE_BOOKMARK);
        } else if (item.getItemId() == R.id.menu_bookmark_add) {
            addBookmark();
        } else if (item.getItemId() == R.id.menu_day_night) {
            toggleDayNight();
            return true;
        } else if (item.getItemId() == R.id.menu_config) {
            startActivity(new Intent(ReadActivity.this, ConfigActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_about) {
            startActivity(new Intent(ReadActivity.this, BookInfoActivity.class));
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up, so the wake lock and the timer never outlive the visible
        // screen.
        releaseLock();
        if (m_clockTimer != null) {
            m_clockTimer.cancel();
            m_clockTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is the platform log call, made with a null tag.
        Log.i(null, "on resume");

        SettingsManager settingsManager = SettingsManager.getInstance();
        // The wake lock is taken only when the stay-screen setting is on; onPause releases it
        // either way.
        if (settingsManager.isStayScreen()) {
            acquireLock();
        }

        // A new thread is started on every resume, and m_loading marks the span during which the
        // widget is being refreshed.
        new Thread() {
            @Override
            public void run() {
                m_loading = true;
                refreshMatter();
                m_loading = false;
            }
        }.start();

        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
        if (widget != null) {
            // Posting runs onShow on the UI thread after the widget's pending work.
            widget.post(new Runnable() {
                @Override
                public void run() {
                    onShow();
                }
            });
        }

        // The first tick comes after 500 ms and the next ones every 60000 ms (one minute).
        // TimerTask runs on the timer's own thread, so the redraw is moved onto the UI thread. The
        // widget is looked up on each tick because it may be gone by then.
        m_clockTimer = new Timer();
        m_clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BookWidget widget = LibraryApplication.getInstance().getBookWidget();
                        if (widget == null) {
                            return;
                        }
                        widget.redraw();
                    }
                });
            }
        }, 500, 60000);
    }

    private void onShow() {
    }

    /**
     * Works as a toggle: with both sheets closed it opens the main sheet, otherwise it closes
     * whichever sheets count as open.
     */
    public void onMenu() {
        if (!isMenuOpened() && !isMenuMoreOpened()) {
            openMenu();
        } else {
            if (isMenuOpened()) {
                closeMenu();
            }
            if (isMenuMoreOpened()) {
                closeMenuMore();
            }
        }
    }

    /**
     * Updates the button states first, then slides the sheet up over 500 ms until its bottom lines
     * up with llActivity's bottom.
     */
    protected void openMenu() {
        updateMenu();

        ViewPropertyAnimator animator = llMenu.animate().setDuration(500L);
        animator.y(llActivity.getBottom() - llMenu.getHeight());
        animator.start();
    }

    /**
     * Slides the sheet back to the parked position just below the screen.
     */
    protected void closeMenu() {
        ViewPropertyAnimator animator = llMenu.animate().setDuration(500L);
        animator.y(llActivity.getBottom());
        animator.start();
    }

    /**
     * Unlike openMenu, this does not call updateMenu first, because this sheet has no
     * state-dependent buttons.
     */
    protected void openMenuMore() {
        ViewPropertyAnimator animator = llMenuMore.animate().setDuration(500L);
        animator.y(llActivity.getBottom() - llMenuMore.getHeight());
        animator.start();
    }

    protected void closeMenuMore() {
        ViewPropertyAnimator animator = llMenuMore.animate().setDuration(500L);
        animator.y(llActivity.getBottom());
        animator.start();
    }

    /**
     * Asks for a bookmark name. The chapter and page are read when OK is pressed, not when the
     * dialog opens, and the trimmed name is stored.
     */
    public void addBookmark() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReadActivity.this);
        final EditText editText = new EditText(ReadActivity.this);

        final SettingsManager settingsManager = SettingsManager.getInstance();

        builder.setTitle(R.string.dialog_bookmark_add);
        builder.setView(editText);
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString().trim();
                        int chapterIndex = settingsManager.getChapterIndex();
                        int pageIndex = settingsManager.getPageIndex();
                        BookmarkAnalyzer bookmarkAnalyzer = BookmarkAnalyzer.getInstance(ReadActivity.this);
                        bookmarkAnalyzer.addBookmark(name, chapterIndex, pageIndex);

                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.show();

        // getButton works only after show() has created the dialog. OK starts disabled, and the
        // watcher below enables it only while the trimmed text is non-empty, so a name made only
        // of spaces can't be saved.
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                button.setEnabled(!name.isEmpty());
            }
        });
    }
}
