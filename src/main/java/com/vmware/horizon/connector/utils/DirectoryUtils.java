/*
 * Reads a tenant's stored attribute mappings to translate a directory attribute name into its
 * Horizon attribute name, and to tell whether a directory attribute appears in a mapping marked
 * required.
 */
package com.vmware.horizon.connector.utils;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.SimpleAttributeMapping;
import com.vmware.horizon.connector.model.TenantStateId;

import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DirectoryUtils {
    @Autowired
    StateService stateService;

    @Nonnull
    public String getHorizonAttributeNameForDirectoryAttribute(@Nonnull TenantStateId tenantStateId, @Nonnull String directoryAttributeKey) {
        String searchAttributeName = null;
        // Find the horizon attribute mapped to the given directory attribute
        for (SimpleAttributeMapping atr : stateService.getState(tenantStateId).getAttributeMappings()) {
            if (atr.getDirectoryName().equals(directoryAttributeKey)) {
                searchAttributeName = atr.getHorizonName();
                break;
            }
        }

        // Throws NullPointerException when no mapping matches, or when the matched mapping has no
        // Horizon name.
        Preconditions.checkNotNull(searchAttributeName);
        return searchAttributeName;
    }

    @Nonnull
    public boolean checkIfDirectoryAttributeIsSynced(@Nonnull TenantStateId tenantStateId, @Nonnull String directoryAttributeKey) {
        final List<SimpleAttributeMapping> simpleAttributeMappings = stateService.getState(tenantStateId).getAttributeMappings();
        for (SimpleAttributeMapping simpleAttributeMap : simpleAttributeMappings) {
            // Unlike the lookup above, this match ignores case. It also needs the mapping to be
            // required, so a mapping that matches but is not required does not count.
            if (simpleAttributeMap.getDirectoryName().equalsIgnoreCase(directoryAttributeKey) && simpleAttributeMap.isRequired()) {
                return true;
            }
        }
        // Also the result for a tenant with no mappings.
        return false;
    }
}
