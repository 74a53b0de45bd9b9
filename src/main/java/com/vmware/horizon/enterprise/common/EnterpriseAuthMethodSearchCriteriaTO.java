/*
 * Search input made of a non-empty set of directory config UUIDs and a boolean flag. Unlike the
 * other transfer objects it has no JsonIgnoreProperties, so how unknown properties are handled
 * depends on the mapper's defaults.
 */
package com.vmware.horizon.enterprise.common;

import static com.vmware.horizon.enterprise.common.EnterpriseAuthMethodConstants.MESSAGE_DIRECTORY_UUID_REQUIRED;

import java.util.Set;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class EnterpriseAuthMethodSearchCriteriaTO {

    /**
     * Both null and empty sets fail, and each reports the directory-uuid-required key.
     */
    @NotNull(message = MESSAGE_DIRECTORY_UUID_REQUIRED)
    @Size(min = 1, message = MESSAGE_DIRECTORY_UUID_REQUIRED)
    private Set<UUID> directoryConfigUuidSet;

    /**
     * A primitive boolean, so it is false unless set; it has an is/set accessor pair as well.
     */
    public boolean  includeAuthMethodsFailingSearchCriteria ;

    public Set<UUID> getDirectoryConfigUuidSet() {
        return directoryConfigUuidSet;
    }

    public void setDirectoryConfigUuidSet(Set<UUID> directoryConfigUuidSet) {
        this.directoryConfigUuidSet = directoryConfigUuidSet;
    }

    public boolean isIncludeAuthMethodsFailingSearchCriteria() {
        return includeAuthMethodsFailingSearchCriteria;
    }

    public void setIncludeAuthMethodsFailingSearchCriteria(boolean includeAuthMethodsFailingSearchCriteria) {
        this.includeAuthMethodsFailingSearchCriteria = includeAuthMethodsFailingSearchCriteria;
    }
}
