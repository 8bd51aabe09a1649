/*
 * Keeps a reading position (chapter id and page index), lays that chapter out through a
 * ChapterCache with a PaintContext rebuilt from the view size, and draws the resulting page. The
 * position is read from SettingsManager on update and written back after each turn, so a restart
 * reopens the same page. Size changes and ad changes drop the cached pages and lay out again.
 * onDraw works on local copies of the fields that the synchronized methods replace.
 */
package com.cyrinix.book.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.activity.ReadActivity;
import com.cyrinix.book.ad.BookWidgetAdListener;
import com.cyrinix.book.listener.EndLoadingObservable;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.text.Chapter;
import com.cyrinix.book.text.ChapterCache;
import com.cyrinix.book.text.PageText;
import com.cyrinix.book.util.PaintContext;

import java.util.Date;
import java.util.Locale;

/**
 * The page view: it shows the page at the saved position, with the chapter title, the progress
 * through the book and the clock. A tap on the left or right third turns the page, one in the
 * middle opens or closes the menu.
 */
public class BookWidget extends View {

    private final ChapterCache m_cache = new ChapterCache();
    private PaintContext m_pc;
    private Chapter m_chapter;
    private PageText m_page;
    private int m_chapterId, m_pageIndex;
    private BookWidgetAdListener m_adListener;

    public BookWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the saved position now, so the first refresh after layout opens that page.
        updateCursor();
    }

    public void setAdListener(BookWidgetAdListener listener) {
        m_adListener = listener;
    }

    /** The page shown, or null before the first layout. */
    public PageText getPage() {
        return m_page;
    }

    /** Takes the saved position. */
    public synchronized void updateCursor() {
        SettingsManager settings = SettingsManager.getInstance();
        m_chapterId = settings.getChapterIndex();
        m_pageIndex = settings.getPageIndex();
    }

    /** Drops the laid-out pages; the next refresh lays them out again. */
    public synchronized void clear() {
        m_cache.clear();
    }

    /** Shows the saved position; without keepCache the chapters are loaded again around it. */
    public synchronized void update(boolean keepCache) {
        updateCursor();
        if (!keepCache) {
            m_cache.setCurrentChapter(m_chapterId);
        }
        refresh();
    }

    /**
     * Lays the current chapter out with the current settings and shows the page at the cursor,
     * then tells EndLoadingObservable. It may run off the UI thread; it waits for the view's size.
     */
    public synchronized void refresh() {
        // The size is zero until layout; onSizeChanged calls refresh again once the size is known.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        m_pc = new PaintContext(getContext(), getWidth(), getHeight());
        // The cache is reset only when it is empty or holds another chapter.
        if (m_cache.isNull() || m_cache.getCurrentChapter().getId() != m_chapterId) {
            m_cache.setCurrentChapter(m_chapterId);
        }
        m_chapter = m_cache.getCurrentChapter();
        m_chapter.fillPages(m_pc);
        // Clamps a stale index: with 5 pages, 7 becomes 4 and -1 becomes 0, and a chapter with no
        // pages gives max(0, min(i, -1)) = 0.
        m_pageIndex = Math.max(0, Math.min(m_pageIndex, m_chapter.getPageCount() - 1));
        m_page = m_chapter.getPageText(m_pageIndex);
        // Uses postInvalidate because refresh may run off the UI thread.
        postInvalidate();
        EndLoadingObservable.getInstance().notifyEndLoading();
    }

    /** Draws the page again, for the clock. */
    public void redraw() {
        invalidate();
    }

    /** An ad that loaded changed the page's room: lay the page out again. */
    public void setUpdateByAd(boolean updateByAd) {
        if (updateByAd) {
            clear();
            refresh();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the line width and the lines per page, so the old pages can't be
        // reused.
        clear();
        refresh();
    }

    /** Turns one page forward (1) or back (-1), into the neighbouring chapter at its ends. */
    private synchronized void flip(int direction) {
        // Does nothing before the first layout, or when the cache reports no page in that
        // direction, as when going back from the book's first page.
        if (m_page == null || !m_cache.canFlip(m_chapterId, m_pageIndex, direction)) {
            return;
        }
        // Both the page and the cursor are fetched before any field changes, so a failure at
        // either step leaves the position as it was.
        ChapterCache.DrawedPage next = m_cache.getNextDrawedPage(m_pc, m_pageIndex, direction);
        if (next == null || next.getPage() == null) {
            return;
        }
        ChapterCache.ChapterCursor cursor = m_cache.moveToNextPage(m_chapterId, m_pageIndex, direction);
        if (cursor == null) {
            return;
        }
        m_chapterId = cursor.getChapterId();
        m_pageIndex = cursor.getPageIndex();
        m_chapter = next.getChapter();
        m_page = next.getPage();
        // The position is saved at once, so a restart reopens this page.
        SettingsManager settings = SettingsManager.getInstance();
        settings.setChapterIndex(m_chapterId);
        settings.setPageIndex(m_pageIndex);
        if (m_adListener != null) {
            m_adListener.onRefresh();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift acts. With a 900 px width, x under 300 turns back, over 600 turns forward,
        // and 300 to 600 inclusive opens the menu, which requires the view's context to be a
        // ReadActivity.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float third = getWidth() / 3f;
            if (event.getX() < third) {
                flip(-1);
            } else if (event.getX() > 2 * third) {
                flip(1);
            } else {
                ((ReadActivity) getContext()).onMenu();
            }
        }
        // Consuming every event keeps the gesture's later events, including the lift, coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PaintContext pc = m_pc;
        PageText page = m_page;
        if (pc == null || page == null) {
            return;
        }
        canvas.drawColor(pc.background);
        canvas.drawText(m_chapter.getTitle(), pc.margin, pc.band * 2 / 3f, pc.infoPaint);
        // Subtracting the negative ascent puts the top of the first line at the lower edge of the
        // band.
        float y = pc.band - pc.textPaint.ascent();
        for (int i = 0; i < page.getLineCount(); i++, y += pc.lineHeight) {
            canvas.drawText(page.getLine(i).getText(), pc.margin, y, pc.textPaint);
        }
        float bottom = pc.viewHeight - pc.band / 3f;
        // Shows the share of the book's text before this page to one decimal, with Locale.US
        // giving a point as separator: 2500 of 10000 characters shows 25.0%.
        String progress = String.format(Locale.US, "%.1f%%",
                page.getPreviousSize() * 100f / BookResource.getInstance().getTotalSize());
        canvas.drawText(progress, pc.margin, bottom, pc.infoPaint);
        String clock = DateFormat.getTimeFormat(getContext()).format(new Date());
        // Right-aligns the clock by subtracting its measured width from the right edge of the text
        // area.
        canvas.drawText(clock, pc.margin + pc.width - pc.infoPaint.measureText(clock), bottom, pc.infoPaint);
    }
}
