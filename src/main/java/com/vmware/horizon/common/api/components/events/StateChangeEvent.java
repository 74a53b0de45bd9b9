package com.vmware.horizon.common.api.components.events;

/**
 * Represents state change event which happens when an object/entity is created,updated or deleted.It contains before and after
 * state of the entities.
 *
 */
public abstract class StateChangeEvent<V> implements Event {
    /**
     * Stored exactly as passed. There is no null check or copy, and there are no setters, so both
     * values stay as constructed.
     */
    private V beforeValue;
    private V afterValue;

    /**
     * Either value may be null, for example before on create or after on delete; subclasses and
     * listeners must allow for that.
     */
    public StateChangeEvent(V beforeValue, V afterValue) {
        this.beforeValue = beforeValue;
        this.afterValue = afterValue;
    }

    /**
     * Returns the beforeValue of the entity which is being changed.
     */
    public V getBeforeValue() {
        return beforeValue;
    }

    /**
     * Returns the afterValue of the entity which was changed.
     */
    public V getAfterValue() {
        return afterValue;
    }
}
