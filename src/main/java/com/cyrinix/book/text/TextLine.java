/*
 * Bundles a line's text with its two bounding cursors, all fixed at construction; nothing checks
 * that the text matches the span between the cursors.
 */
package com.cyrinix.book.text;

/** One line of a page: its text, from its begin cursor up to, not including, its end cursor. */
public class TextLine {

    private final TextCursor m_begin;
    private final TextCursor m_end;
    private final String m_text;

    public TextLine(TextCursor begin, TextCursor end, String text) {
        m_begin = begin;
        m_end = end;
        m_text = text;
    }

    public TextCursor getBeginCursor() { return m_begin; }
    public TextCursor getEndCursor() { return m_end; }
    public String getText() { return m_text; }
}
