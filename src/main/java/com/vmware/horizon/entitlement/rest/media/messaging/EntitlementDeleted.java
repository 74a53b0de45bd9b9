/*
 * Carries what is known about a removed entitlement: the catalog item id and its resource type,
 * the user id and the activation state. It is an XML root element in the same namespace as the
 * batch envelope. The public constructor sets all four fields, and after that they are only read.
 * The catalog type group is not stored but worked out from the item type on every call.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.entitlement.model.ActivationState;
import com.vmware.horizon.entitlement.model.CatalogTypeGroup;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.vendor.example/hws/v2.0")
public class EntitlementDeleted extends AbstractMediaType {

    private UUID           catalogItemId;
    private ResourceType   catalogItemType;
    private String         userId;
    private ActivationState activationState;

    /**
     * JAXB can build the object through this private no-argument constructor, which leaves every
     * field null until unmarshalling fills them.
     */
    private EntitlementDeleted() {
    }

    public EntitlementDeleted(
        UUID catalogItemId, ResourceType catalogItemType, String userId, ActivationState activationState) {
        this.catalogItemId = catalogItemId;
        this.catalogItemType = catalogItemType;
        this.userId = userId;
        this.activationState = activationState;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    //The catalog type is not stored; it is derived from the catalog item type.
    //The setter below accepts and ignores any value.
    public CatalogTypeGroup getCatalogType() {
        // A null item type is passed straight to the lookup, so the result in that case depends on
        // the lookup.
        return CatalogTypeGroup.getCatalogTypeGroup(getCatalogItemType());
    }

    public void setCatalogType( CatalogTypeGroup catalogType ) {

    }

    public ResourceType getCatalogItemType() {
        return catalogItemType;
    }

    public String getUserId() {
        return userId;
    }
}
