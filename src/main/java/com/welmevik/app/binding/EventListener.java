package com.welmevik.app.binding;

/**
 * EventListener is an event listener of source type.
 *
 * @param <TargetType> the source type
 * @param <EventType>  the event type
 */
public interface EventListener<TargetType, EventType> {
    /**
     * target is the dispatcher that fired the event, typed as its owner.
     */
    void onEvent(TargetType target, EventType event);
}
