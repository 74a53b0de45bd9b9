/*
 * Carries one autocomplete entry: an id, a result type, the matched word, a display label and a
 * name. There are no setters. Only word is public, so callers can reassign it directly, while the
 * other fields keep their constructor values.
 */
package com.vmware.horizon.common.api.components.search;

public class AutocompleteTuple {
    private final Long id;
    private String name;
    private final AutocompleteResultType type;
    public String word;
    private final String label;

    /**
     * Arguments come in the order id, type, word, label, name, which differs from the field order,
     * so positional callers must follow this order.
     */
    public AutocompleteTuple(Long id, AutocompleteResultType type, String word, String label, String name) {
        this.id = id;
        this.type = type;
        this.word = word;
        this.label = label;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public AutocompleteResultType getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
