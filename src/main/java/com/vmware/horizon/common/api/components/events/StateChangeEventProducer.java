package com.vmware.horizon.common.api.components.events;

/**
 * Allows for an EventProducer to provide the state of the entity before the changes are applied so an event can
 * be generated that details the changes that were made.
 *
 * @param <P> The event producer context that is needed for changing the event an entity and collecting before state.
 * @param <E> The event that will be produced.
 *
 */
public interface StateChangeEventProducer<P, E extends StateChangeEvent<?>> extends EventProducer<P, E> {
    /**
     * Collects the before state of the entity that is being updated so that an event can be generated later with data
     * that shows the before and after state.
     *
     * @param p The event producer context that is needed for changing the event an entity.
     *
     */
    void collectBeforeState(P p);
}
