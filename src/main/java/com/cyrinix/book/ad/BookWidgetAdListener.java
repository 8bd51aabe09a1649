/*
 * Callback type that the page view takes in setAdListener; MainActivity supplies it.
 */
package com.cyrinix.book.ad;

/** Told by the page view when it shows another page. */
public interface BookWidgetAdListener {
    void onRefresh();
}
