/*
 * Keeps a three-slot window of chapters: the previous, the current and the next one around the
 * reading position. setCurrentChapter(int) resets the window. moveToNextChapter shifts it one
 * chapter forward or back. Each of these then starts a background thread that loads the missing
 * neighbours through BookResource. The threads store their results through setLoadedChapter, which
 * drops them if the current chapter has changed in the meantime. The page methods (canFlip,
 * moveToNextPage, getNextDrawedPage, getNextPagePreviousSize) read this shared array to decide
 * whether a turn stays inside the current chapter or crosses into a cached neighbour.
 */
package com.cyrinix.book.text;

import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.R;
import com.cyrinix.book.resource.BookResource;
import com.cyrinix.book.resource.ChapterResource;
import com.cyrinix.book.util.PaintContext;

public class ChapterCache
{
	/**
	 * Pairs a chapter with one of its pages; getNextDrawedPage returns one of these so the caller
	 * knows which chapter the page belongs to.
	 */
	public static class DrawedPage 
	{
		private Chapter m_chapter;
		public PageText m_page;

		public DrawedPage(Chapter chapter, PageText page) {
			m_chapter = chapter;
			m_page = page;
		}
		
		public Chapter getChapter() {return m_chapter;}
		public PageText getPage() {return m_page;}
		public void setChapter(Chapter chapter) {m_chapter = chapter;}
		public void setPage(PageText page) {m_page = page;}
	}
	
	/**
	 * A reading position as a chapter id plus a page index; the no-argument constructor sets both
	 * to -1.
	 */
	public class ChapterCursor 
	{
		private int m_chapterId;
		private int m_page;
		
		public int getPageIndex() {return m_page;}
		public void setPageIndex(int index)	{ m_page = index; }

		public ChapterCursor() 		{
			m_chapterId = -1; 
			m_page = -1; 
		}
		
		public ChapterCursor(int chapterId, int page) {
			m_chapterId = chapterId;
			m_page = page;
		}
	
		public int getChapterId() {return m_chapterId;}
		public void setChapterId(int id) {m_chapterId = id;}
	}
	
	/**
	 * Indexed by ID_PREVIOUS, ID_CURRENT and ID_NEXT; the loader threads write the outer slots, so
	 * an outer slot may still be null shortly after the window changes.
	 */
	private Chapter[] m_cache; 
	
	public Chapter[] getCache() {return m_cache;}
	public Chapter getCurrentChapter() {return m_cache[ID_CURRENT];}
	public void setCurrentChapter(Chapter chapter) {m_cache[ID_CURRENT] = chapter;}
	
	public ChapterCache()
	{
		m_cache = getNewCache();
	}
	
	private Chapter[] getNewCache() {
		return new Chapter[]{null, null, null};
	}
	
	/**
	 * Only releases the pages of each cached chapter; the Chapter objects stay in their slots.
	 */
	public void clear() 
	{
		if (m_cache[ID_PREVIOUS] != null) 
			m_cache[ID_PREVIOUS].clearPages();
		if (m_cache[ID_CURRENT] != null) 
			m_cache[ID_CURRENT].clearPages();
		if (m_cache[ID_NEXT] != null) 
			m_cache[ID_NEXT].clearPages();
	}

	public boolean completed()
	{
		return m_cache[ID_CURRENT] != null && m_cache[ID_CURRENT].isReady();
	}

	public boolean isNull()
	{
		return m_cache[ID_CURRENT] == null;
	}

	/**
	 * Expects the current slot to be filled, since it calls isFirstPage or isLastPage on it. A
	 * turn inside the chapter, or a direction other than -1 or 1, returns true. Crossing a chapter
	 * edge also needs a neighbour chapter in BookResource, plus the matching slot filled and
	 * ready. At the end of the book it also shows the last-page message.
	 */
	public boolean canFlip(int chapterId, int pageIndex, int direction)
	{
		if (direction == -1 && m_cache[ID_CURRENT].isFirstPage(pageIndex))
		{
			if (BookResource.getInstance().getPrevContentChapterResource(chapterId) == null)
				return false;
			if (m_cache[ID_PREVIOUS] == null)
				return false;
			if (!m_cache[ID_PREVIOUS].isReady())
				return false;
		}
		if (direction == 1 && m_cache[ID_CURRENT].isLastPage(pageIndex))
		{
			if (BookResource.getInstance().getNextContentChapterResource(chapterId) == null) 
			{
				LibraryApplication.getInstance().showMessage(R.string.last_page_message);
				return false;
			}
			if (m_cache[ID_NEXT] == null)
				return false;
			if (!m_cache[ID_NEXT].isReady())
				return false;
		}
		return true;
	}

	/**
	 * Returns null when no cached chapter has that id.
	 */
	public Chapter getChapter(int chapterId)
	{
		try
		{
			// Checks the slots in the order previous, current, next and returns the first chapter
			// whose id matches.
			for (Chapter chapter : m_cache )
				if (chapter != null && chapter.getId() == chapterId)
					return chapter;
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * These values equal direction + 1 for directions -1 and 1, which moveToNextChapter uses to
	 * pick the slot to refill.
	 */
	public static final int ID_PREVIOUS = 0;
	private static final int ID_CURRENT = 1;
	public static final int ID_NEXT = 2;
	
	
	/**
	 * Returns 100 when no cached chapter has chapterId, or when the target page is not built yet or
	 * there is none, past the last chapter.
	 * Forward from a last page, it uses the size before the next chapter. Backward from a first
	 * page, it uses this chapter's own previous size.
	 */
	public long getNextPagePreviousSize(final int chapterId, final int pageIndex, int direction)
	{
		long size = 100;
		if (direction > 0) {
			// Forward search: if chapterId is at page 3 and that is not the last page, the result
			// is page 4's previous size, or 100 if page 4 is not built.
			for (int i = 0; i < m_cache.length; ++i) {
				final Chapter chapter = m_cache[i];
				if(chapter == null)
					continue;
				if (chapter.getId() == chapterId) {
					if (chapter.isLastPage(pageIndex)) {
						ChapterResource chapterResource = BookResource.getInstance().getNextContentChapterResource(chapterId);
						if (chapterResource != null)
							size = BookResource.getInstance().getPreviousChaptersSize(chapterResource.m_id);
					}
					else
						size = (chapter.getPageText(pageIndex + 1) != null)? chapter.getPageText(pageIndex + 1).getPreviousSize() : 100;
					break;
				}
			}
		}
		else {
			// Backward search scans from the next slot down, mirroring the forward loop.
			for (int i = (m_cache.length - 1); i >= 0; --i) {
				final Chapter chapter = m_cache[i];
				if(chapter == null)
					continue;
				if (chapter.getId() == chapterId) {
					if (chapter.isFirstPage(pageIndex)) {
						size = BookResource.getInstance().getPreviousChaptersSize(chapterId);
					}
					else
						size = (chapter.getPageText(pageIndex - 1) != null) ? chapter.getPageText(pageIndex - 1).getPreviousSize() : 100;
					break;
				}
			}
		}
		return size;
	}
	
	
	/**
	 * Gives the page one step away without moving the window. A step that crosses into a neighbour
	 * first fills that neighbour's pages with pc. It then takes the neighbour's first page, or its
	 * last page when going back: a previous chapter with 12 pages gives index 11. Returns null
	 * when the needed neighbour slot is empty or step is not 1 or -1.
	 */
	public DrawedPage getNextDrawedPage(PaintContext pc, int pageIndex, int step) {
		DrawedPage result = null;
		Chapter chapter = null;
		if (step == 1)
		{
			if (!m_cache[ID_CURRENT].isLastPage(pageIndex))
			{
				chapter = m_cache[ID_CURRENT];
				pageIndex++;
			}
			else
			{
				chapter = m_cache[ID_NEXT];
				if (chapter != null)
				{
					chapter.fillPages(pc);
					pageIndex = 0;
				}
			}
		}
		else if (step == -1)
		{
			// Going back uses index 0 as the chapter edge rather than isFirstPage.
			if (pageIndex != 0)
			{
				chapter = m_cache[ID_CURRENT];
				pageIndex--;
			}
			else
			{
				chapter = m_cache[ID_PREVIOUS];
				if (chapter != null)
				{
					chapter.fillPages(pc);
					pageIndex = chapter.getPageCount() - 1;
				}
			}
		}
		if (chapter != null)
			result = new DrawedPage(chapter, chapter.getPageText(pageIndex));
		return result;
	}

	/**
	 * Rotates the window only when the neighbour in the given direction is cached; otherwise it
	 * returns null and nothing changes. The returned cursor points at the new chapter's first page
	 * going forward, or its last page going back. When it is non-null, a thread loads the chapter
	 * beyond into the slot that was just emptied.
	 */
	public synchronized ChapterCursor moveToNextChapter(int chapterId, final int direction) {
		ChapterCursor chapterCursor = null;
		ChapterResource chapterResource = null;
		if (direction == 1) {
			if (m_cache[ID_NEXT] != null) {
				m_cache[ID_PREVIOUS] = m_cache[ID_CURRENT];
				m_cache[ID_CURRENT] = m_cache[ID_NEXT];
				m_cache[ID_NEXT] = null;
				chapterResource = BookResource.getInstance().getNextContentChapterResource(chapterId);
				if (chapterResource != null)
					chapterCursor = new ChapterCursor(chapterResource.m_id, 0);
			}
		}
		else if (direction == -1) {
			if (m_cache[ID_PREVIOUS] != null) {
				m_cache[ID_NEXT] = m_cache[ID_CURRENT];
				m_cache[ID_CURRENT] = m_cache[ID_PREVIOUS];
				m_cache[ID_PREVIOUS] = null;
				chapterResource = BookResource.getInstance().getPrevContentChapterResource(chapterId);
				if (chapterResource != null)
					chapterCursor = new ChapterCursor(chapterResource.m_id, m_cache[ID_CURRENT].getPageCount() - 1);
			}
		}
		
		if (chapterCursor != null) {
			// Captured now so the thread looks up the chapter beyond the new current one, and
			// setLoadedChapter can tell whether the window has moved since.
			final int id = chapterResource.m_id;
			final Chapter current = m_cache[ID_CURRENT];
			new Thread() {
				public void run() {
					Chapter chapter = null;
					ChapterResource beyondResource = null;
					if (direction == 1)
						beyondResource = BookResource.getInstance().getNextContentChapterResource(id);
					else
						beyondResource = BookResource.getInstance().getPrevContentChapterResource(id);
					if (beyondResource != null) {
						chapter = new Chapter(beyondResource);
					}
					// direction + 1 turns -1 into ID_PREVIOUS and 1 into ID_NEXT.
					setLoadedChapter(current, direction + 1, chapter);
				}
			}.start();
		}
		
		return chapterCursor;
	}
	
	/**
	 * Inside a chapter it returns a cursor one page on, without touching the window. At a chapter
	 * edge it hands off to moveToNextChapter only if the neighbour is cached, and otherwise
	 * returns null.
	 */
	public ChapterCursor moveToNextPage(final int chapterId, int pageIndex, final int direction)
	{
		if (direction == 1) {
			if (m_cache[ID_CURRENT].isLastPage(pageIndex)) {
				if (m_cache[ID_NEXT] != null)
					return moveToNextChapter(chapterId, direction);
				else
					return null;
			}
		}
		else if (direction == -1) {
			if (pageIndex == 0) {
				if (m_cache[ID_PREVIOUS] != null)
					return moveToNextChapter(chapterId, direction);
				else
					return null;
			}
		}
		return new ChapterCursor(chapterId, pageIndex + direction);
	}

	/**
	 * Borra todo lo que haya en cache y crea un Chapter con la identificacion pasado por parametro.
	 * Luego arranca un Thread en paralelo para crear el cache de los capitulos anterior y siguiente.
	 * @param chapterId Id de capitulo
	 */
	public synchronized void setCurrentChapter(final int chapterId)
	{
		// Old neighbours are dropped at once so the window never pairs the new current chapter
		// with neighbours of the old one.
		m_cache[ID_PREVIOUS] = null;
		m_cache[ID_NEXT] = null;
		m_cache[ID_CURRENT] = new Chapter(chapterId);
		final Chapter current = m_cache[ID_CURRENT];
		// Loads the previous and then the next neighbour in turn. Either may be absent at the ends
		// of the book, leaving that slot null.
		new Thread() {
			public void run() {
				ChapterResource neighbourResource;

				neighbourResource = BookResource.getInstance().getPrevContentChapterResource(chapterId);
				if (neighbourResource != null) {
					setLoadedChapter(current, ID_PREVIOUS, new Chapter(neighbourResource));
				}

				neighbourResource = BookResource.getInstance().getNextContentChapterResource(chapterId);
				if (neighbourResource != null) {
					setLoadedChapter(current, ID_NEXT, new Chapter(neighbourResource));
				}
			}
		}.start();
	}

	/**
	 * Stores a chapter that a thread loaded for the window around current, unless the window has
	 * moved on since: then the slot belongs to another chapter's neighbours.
	 */
	private synchronized void setLoadedChapter(Chapter current, int slot, Chapter chapter)
	{
		// The comparison is by reference, so even a new Chapter object with the same id counts as
		// a moved window.
		if (m_cache[ID_CURRENT] == current)
			m_cache[slot] = chapter;
	}
}
