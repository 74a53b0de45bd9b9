package com.vmware.horizon.common.api.components.uimodel;

/** Actions that can be performed on a feature */
public enum Action {
    /**
     * Renaming or reordering constants changes the name() and ordinal() values callers see.
     */
    CREATE,
    READ,
    UPDATE,
    DELETE,
    EXPORT
}
