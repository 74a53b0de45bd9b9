/*
 * Holds one association: a type plus the catalog item IDs it covers. Bean validation requires a
 * non-null type and a non-empty ID list, and unknown JSON fields are skipped rather than failing
 * deserialization.
 */
package com.vmware.horizon.tenant.rest.media.prehireuserappassociation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.tenant.model.prehireuserappassociation.AppAssociationType;

import java.util.List;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppAssociationTO {

    @NotNull
    private AppAssociationType type;

    /**
     * This rejects both a null and an empty list, but null IDs inside the list are not checked.
     */
    @NotEmpty
    private List<UUID> catalogItemIds;

    private AppAssociationTO() {
    }

    public AppAssociationTO(AppAssociationType type, List<UUID> catalogItemIds) {
        this.type = type;
        this.catalogItemIds = catalogItemIds;
    }

    public AppAssociationType getType() {
        return type;
    }

    public void setType(AppAssociationType type) {
        this.type = type;
    }

    public List<UUID> getCatalogItemIds() {
        return catalogItemIds;
    }

    public void setCatalogItemIds(List<UUID> catalogItemIds) {
        this.catalogItemIds = catalogItemIds;
    }
}
