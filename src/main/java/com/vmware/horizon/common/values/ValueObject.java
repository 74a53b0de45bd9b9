package com.vmware.horizon.common.values;

import java.util.Objects;

/**
 * A value wrapped in its own type: two value objects are equal when they are of the same class and
 * hold equal values.
 *
 * @param <T> the type of the value
 */
public abstract class ValueObject<T> {

    private final T value;

    protected ValueObject(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null) && (o.getClass() == getClass()) && Objects.equals(value, ((ValueObject<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
