/*
 * A plain holder, constructed within its package by BookResource while parsing; its id is the
 * entry's index in the catalog, and its paragraph list is filled as lines are read.
 */
package com.cyrinix.book.resource;

import java.util.ArrayList;

/**
 * One entry of the book's catalog: a book's title, which is not content, or a content chapter made
 * of paragraphs (verses).
 */
public class ChapterResource {

    public final int m_id;
    public final String m_title;
    public final boolean m_content;
    public final ArrayList<String> m_paragraphs = new ArrayList<String>();

    ChapterResource(int id, String title, boolean content) {
        m_id = id;
        m_title = title;
        m_content = content;
    }

    /** The characters of the text, one separator counted after each paragraph. */
    public long getSize() {
        long size = 0;
        for (String paragraph : m_paragraphs) {
            // For example, the paragraphs "ab" and "cde" give 2+1 + 3+1 = 7.
            size += paragraph.length() + 1;
        }
        return size;
    }
}
