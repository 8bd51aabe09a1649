/*
 * Stores two indexes fixed at construction; the constructor checks neither, so any int, negative
 * ones included, is kept as given.
 */
package com.cyrinix.book.text;

/** A place in a chapter: a paragraph, and a word (element) in it. */
public class TextCursor {

    private final int m_paragraphIndex;
    private final int m_elementIndex;

    public TextCursor(int paragraphIndex, int elementIndex) {
        m_paragraphIndex = paragraphIndex;
        m_elementIndex = elementIndex;
    }

    public int getParagraphIndex() { return m_paragraphIndex; }
    public int getElementIndex() { return m_elementIndex; }
}
