/*
 * Keeps one shared list of observers, which notifyEndLoading calls in subscription order on the
 * caller's thread. The copy-on-write list lets an observer dispose itself, or lets disposeAll run,
 * during a notification; the running loop still reaches every observer it started with.
 */
package com.cyrinix.book.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its observers that the page view has laid out and shows a page. */
public class EndLoadingObservable {

    public interface EndLoadingObserver {
        void onEndLoading();
    }

    private static final EndLoadingObservable s_instance = new EndLoadingObservable();

    private final List<EndLoadingObserver> m_observers = new CopyOnWriteArrayList<>();

    public static EndLoadingObservable getInstance() {
        return s_instance;
    }

    public void subscribe(EndLoadingObserver observer) {
        m_observers.add(observer);
    }

    public void dispose(EndLoadingObserver observer) {
        m_observers.remove(observer);
    }

    public void disposeAll() {
        m_observers.clear();
    }

    public void notifyEndLoading() {
        for (EndLoadingObserver observer : m_observers) {
            observer.onEndLoading();
        }
    }
}
