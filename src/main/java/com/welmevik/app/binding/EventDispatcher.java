/*
 * Keeps, per event value, a list of listeners and calls each one when that event is dispatched,
 * passing this dispatcher, cast to the owner type T, as the target. Adding, removing and lookup
 * all lock the listener map, while dispatch holds the lock only to fetch the list and then calls
 * listeners outside it.
 */
package com.welmevik.app.binding;

import androidx.collection.ArrayMap;

import com.welmevik.app.utils.Assert;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The event dispatcher.
 *
 * @param <T> the owner type
 * @param <E> the event type
 */
public abstract class EventDispatcher<T, E> implements Dispatcher<T, E> {
    private static final Logger LOG = LoggerFactory.getLogger("AnyApp");

    /**
     * Maps each event to its listeners; removeListener drops an entry once its list becomes empty.
     */
    private final Map<E, List<EventListener<T, E>>> mListenerMap;

    public EventDispatcher() {
        mListenerMap = new ArrayMap<>();
    }

    @Override
    public void addListener(E event, EventListener<T, E> listener) {
        synchronized (mListenerMap) {
            List<EventListener<T, E>> listenerList = mListenerMap.get(event);
            if (listenerList == null) {
                listenerList = new CopyOnWriteArrayList<>();
                mListenerMap.put(event, listenerList);
            }

            // Nothing checks for duplicates, so a listener added twice is called twice per
            // dispatch, and one removeListener call drops only one copy.
            listenerList.add(listener);
        }
    }

    @Override
    public void removeListener(E event, EventListener<T, E> listener) {
        synchronized (mListenerMap) {
            List<EventListener<T, E>> listenerList = mListenerMap.get(event);
            if (listenerList == null) {
                return;
            }

            listenerList.remove(listener);
            if (listenerList.size() == 0) {
                mListenerMap.remove(event);
            }
        }
    }

    @Override
    public boolean hasListener(E event, EventListener<T, E> listener) {
        synchronized (mListenerMap) {
            List<EventListener<T, E>> listenerList = mListenerMap.get(event);
            return listenerList != null && listenerList.contains(listener);
        }
    }

    @Override
    public void dispatchEvent(E event) {
        Assert.assertNotNull(event, "can not dispatch null event");

        List<EventListener<T, E>> listenerList;
        synchronized (mListenerMap) {
            listenerList = mListenerMap.get(event);
        }

        if (listenerList == null) {
            return;
        }

        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // dispatch, even by a listener itself, take effect from the next dispatch.
        for (EventListener<T, E> listener : listenerList) {
            try {
                listener.onEvent((T) this, event);
            } catch (Exception exception) {
                LOG.error("Exception in listener!!!", exception);
            }
        }
    }

    /**
     * Drops every registration; addListener afterwards starts fresh lists.
     */
    public void dispose() {
        synchronized (mListenerMap) {
            mListenerMap.clear();
        }
    }
}
