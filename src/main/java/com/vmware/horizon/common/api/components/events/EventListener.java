package com.vmware.horizon.common.api.components.events;

/**
 * Interface for an object that is listening for events happening in components.
 *
 */
public interface EventListener<T extends Event> {
    /**
     * Called when the event is ready to be executed.
     * @param event The event object to be executed.
     */
    public void onEvent(T event);

    /**
     * Allows an EventListener to define the Events it supports.
     */
    boolean isSupported(Event event);
}
