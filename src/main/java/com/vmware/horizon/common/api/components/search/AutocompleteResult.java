/*
 * Holds one autocomplete match, and only its subclasses can create it, through the protected
 * constructor. All four values are final and set once.
 */
package com.vmware.horizon.common.api.components.search;

/**
 * One match of an autocomplete search: its type, id, name and description.
 */
public abstract class AutocompleteResult {

    /**
     * The fields have package access, so classes in this package read them directly, without the
     * getters.
     */
    final AutocompleteResultType type;
    final Integer id;
    final String name;
    final String description;

    /**
     * No argument is checked, so any of the four values may be null.
     */
    protected AutocompleteResult(AutocompleteResultType type, Integer id, String name, String description) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public AutocompleteResultType getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
