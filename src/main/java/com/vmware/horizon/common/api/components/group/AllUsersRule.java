package com.vmware.horizon.common.api.components.group;

/**
 * Selects every user of the organization.
 */
public class AllUsersRule extends GroupCompositionRule {
    private static final long serialVersionUID = 1L;

    @Override
    public String comparisonString() {
        return "allUsers";
    }
}
