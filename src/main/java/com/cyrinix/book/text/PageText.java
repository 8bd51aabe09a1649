package com.cyrinix.book.text;

import java.util.ArrayList;

/**
 * One laid-out page: its lines in order, its index in the chapter, and the previous size given at
 * construction.
 */
public class PageText
{
	private int m_index;
	private long m_previousSize;
	private ArrayList<TextLine> m_lines = new ArrayList<TextLine>();
	
	public PageText(int index, long totalSize)
	{
		m_index = index;
		m_previousSize = totalSize;
	}
	
	public int getIndex() {return m_index;}
	public int getLineCount() {return m_lines.size();}
	public long getPreviousSize() {return m_previousSize;}

	/**
	 * Añade TextLine a esta pagina
	 * @param line
	 */
	public void addLine(TextLine line)
	{
		m_lines.add(line);
	}
	
	public void clear() 
	{
		m_lines.clear();
	}
	
	public TextLine getLine(int index)
	{
		return m_lines.get(index);
	}
	
	/**
	 * Devuelve el puntero TextCursor del inicio de la linea en la posicion 0
	 * @return TextCursor
	 */
	public TextCursor getBeginCursor()
	{
		TextCursor begin = null;
		
		if (m_lines.size() > 0)
			begin = m_lines.get(0).getBeginCursor();
		
		return begin;
	}
	/**
	 * Devuelve el puntero TextCursor del final de la ultima linea
	 * @return TextCursor
	 */
	public TextCursor getEndCursor()
	{
		TextCursor end = null;
		if (m_lines.size() > 0)
			end = m_lines.get(m_lines.size() - 1).getEndCursor();
		
		return end;
	}
	
	/**
	 * The range is half-open: a cursor equal to the begin cursor is inside, one equal to the end
	 * cursor is outside. The page needs at least one line, because begin and end are null when it
	 * is empty.
	 */
	public boolean isContains(TextCursor cursor)
	{
		TextCursor begin = getBeginCursor();
		TextCursor end = getEndCursor();
		
		int paragraphIndex = cursor.getParagraphIndex();
		int elementIndex = cursor.getElementIndex();

		return !(
					paragraphIndex < begin.getParagraphIndex() || 
					paragraphIndex > end.getParagraphIndex() || 
					paragraphIndex == begin.getParagraphIndex() && elementIndex < begin.getElementIndex() ||
					paragraphIndex == end.getParagraphIndex() && elementIndex >= end.getElementIndex()
				); 	
	}
}
