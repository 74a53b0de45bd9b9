/*
 * A group entry in autocomplete results that tags the base result with the group type. It adds an
 * email and an external id to the id, name and description kept by the base class.
 */
package com.vmware.horizon.common.api.components.search;

public class GroupAutoCompleteResult extends AutocompleteResult {

    final String email;
    final String externalId;

    public GroupAutoCompleteResult(Integer id, String name, String description, String email, String externalId) {
        super(AutocompleteResultType.group, id, name, description);

        this.email = email;
        this.externalId = externalId;
    }

    public String getEmail() {
        return email;
    }

    public String getExternalId() {
        return externalId;
    }
}
