/*
 * Wraps an approval transfer object for an entitlement definition as a REST resource, and attaches
 * the related catalog item as a link. The catalog item URI is written through addLink and read
 * through getUri under the same private REL_CATALOG_ITEM relation, and JsonIgnore keeps the getter
 * out of JSON.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.entitlement.model.EntitlementDefinitionApprovalTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class EntitlementDefinitionApproval extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.definition.approval+json";

    private static final String REL_CATALOG_ITEM = "hw-catalogitem";

    @JsonUnwrapped
    private EntitlementDefinitionApprovalTO entitlementDefinitionApprovalTO;

    private EntitlementDefinitionApproval() {
    }

    public EntitlementDefinitionApproval(EntitlementDefinitionApprovalTO entitlementDefinitionApprovalTO) {
        // Keeps the transfer object by reference, and a null argument is stored without a check.
        this.entitlementDefinitionApprovalTO = entitlementDefinitionApprovalTO;
    }

    public EntitlementDefinitionApprovalTO getEntitlementDefinitionApprovalTO() {
        return entitlementDefinitionApprovalTO;
    }

    public void setCatalogItemUri(URI uri) {
        // Writes under the same relation that getCatalogItemUri reads, so the two must keep
        // sharing REL_CATALOG_ITEM.
        this.addLink(REL_CATALOG_ITEM, new Link(uri));
    }

    @JsonIgnore
    public URI getCatalogItemUri() {
        return this.getUri(REL_CATALOG_ITEM);
    }
}
