package com.welmevik.app.binding;

/**
 * Dispatcher allows managing listeners and dispatching events.
 *
 * @param <T> the owner type
 * @param <E> the event type
 */
public interface Dispatcher<T, E> {
    /**
     * A listener is registered per event value; one listener may serve several events.
     */
    void addListener(E event, EventListener<T, E> listener);

    void removeListener(E event, EventListener<T, E> listener);

    boolean hasListener(E event, EventListener<T, E> listener);

    void dispatchEvent(E event);
}
