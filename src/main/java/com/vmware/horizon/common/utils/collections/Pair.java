package com.vmware.horizon.common.utils.collections;

import com.google.common.base.Function;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * An immutable pair of two values. Either value may be null. Two pairs are equal when both their
 * first and their second values are equal.
 *
 * @param <T> type of the first value
 * @param <V> type of the second value
 */
public class Pair<T, V> {

    private final T first;
    private final V second;

    public Pair(@Nullable T first, @Nullable V second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Factory method, so the type arguments are inferred from the values.
     */
    public static <T, V> Pair<T, V> of(@Nullable T first, @Nullable V second) {
        return new Pair<T, V>(first, second);
    }

    @Nullable
    public T getFirst() {
        return first;
    }

    @Nullable
    public V getSecond() {
        return second;
    }

    /**
     * @return a function that maps a pair to its first value, e.g. for Collections2.transform
     */
    public static <T, V> Function<Pair<T, V>, T> forFirst() {
        return new Function<Pair<T, V>, T>() {
            @Override
            public T apply(Pair<T, V> pair) {
                return pair.getFirst();
            }
        };
    }

    /**
     * @return a function that maps a pair to its second value, e.g. for Collections2.transform
     */
    public static <T, V> Function<Pair<T, V>, V> forSecond() {
        return new Function<Pair<T, V>, V>() {
            @Override
            public V apply(Pair<T, V> pair) {
                return pair.getSecond();
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> that = (Pair<?, ?>) o;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
