package com.vmware.horizon.entitlement.model;

import java.util.List;
import java.util.UUID;

/**
 * A single representation of the commands to apply to a subject's
 * entitlements: catalog items to add, to update and to remove.
 */
public class SubjectEntitlementsDefinitionTO {

    private List<SubjectEntitlementDefinitionTO> catalogItemsToAdd;
    private List<SubjectEntitlementDefinitionTO> catalogItemsToUpdate;
    private List<UUID> catalogItemsToRemove;

    /**
     * Leaves all three lists null until they are filled by reflection.
     */
    private SubjectEntitlementsDefinitionTO() {
    }

    /**
     * Constructs a command to apply to a subject's entitlements.
     *
     * @param catalogItemsToAdd the entitlements to add
     * @param catalogItemsToUpdate the entitlements to update
     * @param catalogItemsToRemove the IDs of the entitlements to remove
     */
    public SubjectEntitlementsDefinitionTO(
            List<SubjectEntitlementDefinitionTO> catalogItemsToAdd,
            List<SubjectEntitlementDefinitionTO> catalogItemsToUpdate,
            List<UUID> catalogItemsToRemove) {
        // The lists are kept by reference and any of them may be null. Callers must check for null
        // before iterating.
        this.catalogItemsToAdd = catalogItemsToAdd;
        this.catalogItemsToUpdate = catalogItemsToUpdate;
        this.catalogItemsToRemove = catalogItemsToRemove;
    }

    /**
     * @return the list of catalog item IDs to remove from the subject's entitlements
     */
    public List<UUID> getCatalogItemsToRemove() {
        return catalogItemsToRemove;
    }

    public List<SubjectEntitlementDefinitionTO> getCatalogItemsToUpdate() {
        return catalogItemsToUpdate;
    }

    /**
     * @return the entitlements to be added
     */
    public List<SubjectEntitlementDefinitionTO> getCatalogItemsToAdd() {
        return catalogItemsToAdd;
    }

}
