/*
 * Carries a directory sync profile's user selection: a set of user DNs and a list of user filters.
 * Jackson reads it from JSON and skips unknown properties, and Bean Validation checks it.
 * Instances come from the public constructor, from Jackson through the private no-arg constructor
 * and setters, or from the nested builder. The builder starts from empty collections and passes
 * its two fields in through the setters on build.
 */
package com.vmware.horizon.connector.management.model.eds.users;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.validation.ValidUserFilter;
import com.vmware.horizon.connector.model.UserFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectorySyncProfileUserConfigTO implements Serializable {
    /**
     * Used by Jackson and by the builder; it leaves both collections at their empty defaults.
     */
    private DirectorySyncProfileUserConfigTO() {}

    /**
     * Stores the given set and list references directly, so a null argument replaces the empty
     * default and later changes made by the caller show through.
     */
    public DirectorySyncProfileUserConfigTO(Set<String> userDns, List<UserFilter> userFilters) {
        this.userDns = userDns;
        this.userFilters = userFilters;
    }

    private Set<String> userDns = new HashSet<>();

    /**
     * Validation fails when the list is null and reports the key userFilters.is.mandatory; the
     * ValidUserFilter constraint also runs on it. userDns has no constraint and may be null.
     */
    @ValidUserFilter
    @NotNull(message = "userFilters.is.mandatory")
    private List<UserFilter> userFilters = new ArrayList<>();

    public Set<String> getUserDns() {
        return userDns;
    }

    public void setUserDns(Set<String> userDns) {
        this.userDns = userDns;
    }

    public List<UserFilter> getUserFilters() {
        return userFilters;
    }

    public void setUserFilters(List<UserFilter> userFilters) {
        this.userFilters = userFilters;
    }

    public static class DirectorySyncProfileUserConfigTOBuilder implements Builder<DirectorySyncProfileUserConfigTO> {
        private Set<String> userDns = new HashSet<>();
        private List<UserFilter> userFilters = new ArrayList<>();

        private DirectorySyncProfileUserConfigTOBuilder() {}

        public static DirectorySyncProfileUserConfigTOBuilder aDirectorySyncProfileUserConfigTOBuilder() { return new DirectorySyncProfileUserConfigTOBuilder(); }

        public DirectorySyncProfileUserConfigTOBuilder withUserDns(Set<String> userDns) {
            this.userDns = userDns;
            return this;
        }

        public DirectorySyncProfileUserConfigTOBuilder withUserFilters(List<UserFilter> userFilters) {
            this.userFilters = userFilters;
            return this;
        }

        public DirectorySyncProfileUserConfigTO build() {
            DirectorySyncProfileUserConfigTO directorySyncProfileUserConfigTO = new DirectorySyncProfileUserConfigTO();
            directorySyncProfileUserConfigTO.setUserDns(userDns);
            directorySyncProfileUserConfigTO.setUserFilters(userFilters);
            return directorySyncProfileUserConfigTO;
        }
    }
}
