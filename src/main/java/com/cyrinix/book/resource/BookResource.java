/*
 * Parses the asset once, on the first getInstance, into a flat list whose indexes are the entries'
 * ids. The navigation methods skip book titles to move between content chapters. The size methods
 * add up entry lengths, so a position can be expressed in characters from the start of the book.
 */
package com.cyrinix.book.resource;

import com.cyrinix.book.LibraryApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The book's catalog and texts, read from the asset book.txt: a line "# title" starts a book, a
 * line "## title" starts a content chapter, and every other line that is not blank is a paragraph
 * of the chapter above it. An entry's id is its place in the catalog.
 */
public class BookResource {

    private static BookResource s_instance;

    private final ArrayList<ChapterResource> m_chapters = new ArrayList<ChapterResource>();

    public static synchronized BookResource getInstance() {
        if (s_instance == null) {
            s_instance = new BookResource();
        }
        return s_instance;
    }

    private BookResource() {
        // Needs LibraryApplication to exist. A read failure becomes an IllegalStateException, so
        // getInstance throws rather than returning an empty catalog.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                LibraryApplication.getInstance().getAssets().open("book.txt"), StandardCharsets.UTF_8))) {
            ChapterResource chapter = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Also true for "##", so the second test decides between book and chapter: "##
                // Two" gives the content title "Two", and "# One" gives the non-content title
                // "One".
                if (line.startsWith("#")) {
                    boolean content = line.startsWith("##");
                    chapter = new ChapterResource(m_chapters.size(), line.replaceFirst("^#+ *", ""), content);
                    m_chapters.add(chapter);
                } else if (!line.isEmpty() && chapter != null) {
                    chapter.m_paragraphs.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ArrayList<ChapterResource> getChapterResources() {
        return m_chapters;
    }

    /** Null for an id outside the catalog. */
    public ChapterResource getChapterResource(int id) {
        return id >= 0 && id < m_chapters.size() ? m_chapters.get(id) : null;
    }

    /** The first content chapter after id, or null at the end. */
    public ChapterResource getNextContentChapterResource(int id) {
        // Clamping at 0 lets -1, or any negative id, start the search at the first entry.
        for (int i = Math.max(id + 1, 0); i < m_chapters.size(); i++) {
            if (m_chapters.get(i).m_content) {
                return m_chapters.get(i);
            }
        }
        return null;
    }

    /** The last content chapter before id, or null at the start. */
    public ChapterResource getPrevContentChapterResource(int id) {
        // Clamping to the size lets an id past the end start the search at the last entry.
        for (int i = Math.min(id, m_chapters.size()) - 1; i >= 0; i--) {
            if (m_chapters.get(i).m_content) {
                return m_chapters.get(i);
            }
        }
        return null;
    }

    /** The size of the text before the chapter id. */
    public long getPreviousChaptersSize(int id) {
        long size = 0;
        // For example, id 2 with entries 0 and 1 of sizes 0 and 120 gives 120; an id past the end
        // counts every entry.
        for (int i = 0; i < id && i < m_chapters.size(); i++) {
            size += m_chapters.get(i).getSize();
        }
        return size;
    }

    public long getTotalSize() {
        return getPreviousChaptersSize(m_chapters.size());
    }
}
