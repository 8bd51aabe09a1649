/*
 * Wraps one catalog entry and lazily lays its text out into pages for a given paint context.
 * fillPages and clearPages are synchronized with each other, while readers copy the volatile list
 * into a local once, so they see either no pages or a complete set. Filled pages are kept, so
 * clearPages must run before fillPages can lay the text out for a new size or font.
 */
package com.cyrinix.book.text;

import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.resource.ChapterResource;
import com.cyrinix.book.util.PaintContext;

import java.util.ArrayList;

/**
 * A chapter's text and, once filled, its pages. A chapter is ready when its text was found.
 */
public class Chapter {

    private final int m_id;
    private final ChapterResource m_resource;
    private volatile ArrayList<PageText> m_pages;

    public Chapter(int id) {
        m_id = id;
        // An id outside the catalog leaves the resource null: the chapter is not ready, its title
        // is empty, and it never gets pages.
        m_resource = BookResource.getInstance().getChapterResource(id);
    }

    public Chapter(ChapterResource resource) {
        m_id = resource.m_id;
        m_resource = resource;
    }

    public int getId() { return m_id; }

    public String getTitle() { return m_resource == null ? "" : m_resource.m_title; }

    public boolean isReady() { return m_resource != null; }

    /**
     * Lays the paragraphs out into lines as wide as the page and pages of pc.linesPerPage lines,
     * unless the pages are there already. Each paragraph starts a line.
     */
    public synchronized void fillPages(PaintContext pc) {
        if (m_pages != null || m_resource == null) {
            return;
        }
        ArrayList<PageText> pages = new ArrayList<PageText>();
        // The running offset starts at the length of the earlier entries, so each page records
        // where it begins in the whole book.
        long size = BookResource.getInstance().getPreviousChaptersSize(m_id);
        PageText page = null;
        for (int p = 0; p < m_resource.m_paragraphs.size(); p++) {
            String[] words = m_resource.m_paragraphs.get(p).split(" +");
            int begin = 0;
            while (begin < words.length) {
                StringBuilder line = new StringBuilder(words[begin]);
                int end = begin + 1;
                // A line always takes at least its first word, even a word wider than the page.
                while (end < words.length && pc.textPaint.measureText(line + " " + words[end]) <= pc.width) {
                    line.append(' ').append(words[end++]);
                }
                if (page == null || page.getLineCount() >= pc.linesPerPage) {
                    page = new PageText(pages.size(), size);
                    pages.add(page);
                }
                // Cursors hold a paragraph index and a word index, with the end exclusive; for
                // example, words 0 to 3 of paragraph p give (p,0) to (p,4).
                page.addLine(new TextLine(new TextCursor(p, begin), new TextCursor(p, end), line.toString()));
                size += line.length() + 1;
                begin = end;
            }
        }
        // Published only when complete, so no reader sees a partial list.
        m_pages = pages;
    }

    public synchronized void clearPages() {
        m_pages = null;
    }

    public int getPageCount() {
        ArrayList<PageText> pages = m_pages;
        return pages == null ? 0 : pages.size();
    }

    /** Null when the pages are not filled or the index is outside them. */
    public PageText getPageText(int index) {
        ArrayList<PageText> pages = m_pages;
        return pages != null && index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public boolean isFirstPage(int index) { return index <= 0; }

    /**
     * With no pages the count is 0, so every index counts as the last page.
     */
    public boolean isLastPage(int index) { return index >= getPageCount() - 1; }
}
