/*
 * A user entry in autocomplete results that tags the base result with the user type. It adds
 * email, first and last name, external id, domain and the external ids of the user's groups. Its
 * display name is derived from the base name by inserting the domain before a closing parenthesis
 * at the end.
 */
package com.vmware.horizon.common.api.components.search;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UsersAutoCompleteResult extends AutocompleteResult {

    final String email;
    final String firstName;
    final String lastName;
    final String externalId;
    final String domain;

    /**
     * Separator placed between the name part and the domain inside the trailing parentheses.
     */
    private static final String USERNAME_DOMAIN_DELIMITER = "@";

    final List<String> groupExternalIds;

    public UsersAutoCompleteResult(Integer id, String name, String description, String email, String firstName, String lastName, String externalId, String domain, List<String> groupExternalIds) {
        super(AutocompleteResultType.user, id, name, description);
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.externalId = externalId;
        this.domain = domain;
        this.groupExternalIds = groupExternalIds;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getGroupExternalIds() {
        return groupExternalIds;
    }

    /**
     * A blank domain returns the name unchanged; otherwise only a ")" at the very end is replaced.
     * Example: name "Jane (jdoe)" with domain "example" gives "Jane (jdoe@example)", while a name
     * that does not end in ")" comes back unchanged.
     */
    public String getDisplayName() {
        if(StringUtils.isBlank(getDomain())) {
            return getName();
        }
        // The regex is anchored at the end of input, so any earlier ")" in the name stays as it
        // is.
        return getName().replaceAll("\\)$", USERNAME_DOMAIN_DELIMITER + domain + ")");
    }
}
