package com.vmware.horizon.common.api.components.events;

import javax.annotation.Nonnull;

/**
 * An event producer is an interface for an object that generates events which can be sent to all the registered listeners.
 *
 */
public interface EventProducer<P, E extends Event> {
    /**
     * Registers listener for the Events which are sent by the Event Producer
     * @param eventListener The event listener to be registered.
     * @return Boolean value indicating the result of the Registration.
     */
    boolean register(@Nonnull EventListener<E> eventListener);

    /**
     * Removes the Event Listener registered to receive the Events.
     * @param eventListener The EventListener to be removed.
     * @return Boolean Value indicating the result of the Unregistration.
     */
    boolean unregister(@Nonnull EventListener<E> eventListener);

    /**
     * Prepares the events or state change Event context required for the sendEvents to work and then sends
     * the Events to the client listeners.
     *
     * @param p            - The context object which the event producer can use to prepare the event which occurred for the entity.
     */
    void sendEvents(P p);
}
