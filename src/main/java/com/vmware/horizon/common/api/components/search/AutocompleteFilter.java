/*
 * Immutable base for search filters that pairs a verb from an enum with an optional id and an
 * include flag. AppFilter, GroupFilter and UserFilter fix the enum type and pass their arguments
 * straight to this constructor.
 */
package com.vmware.horizon.common.api.components.search;

/**
 * A filter.
 */
public abstract class AutocompleteFilter<T extends Enum> {

    private final T verb;
    /**
     * Boxed so it can be null, which AppFilter passes for a false boolean.
     */
    private final Integer id;
    private final boolean include;

    public AutocompleteFilter(Integer id, boolean include, T verb) {
        this.id = id;
        this.include = include;
        this.verb = verb;
    }

    public Integer getId() {
        return id;
    }

    public boolean isInclude() {
        return include;
    }

    public T getVerb() {
        return verb;
    }

    @Override
    public String toString() {
        return "AutocompleteFilter{" +
                "verb=" + verb +
                ", id=" + id +
                ", include=" + include +
                '}';
    }
}
