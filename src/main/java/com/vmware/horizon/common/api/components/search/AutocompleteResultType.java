package com.vmware.horizon.common.api.components.search;

/**
 * The set of values for the result type field.
 */
public enum AutocompleteResultType {
    /**
     * Renaming a constant changes its name() text and what valueOf accepts.
     */
    user,
    app,
    group,
    role,
    sp,
    org
}
