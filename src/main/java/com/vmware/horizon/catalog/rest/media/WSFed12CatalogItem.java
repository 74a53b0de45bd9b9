/*
 * Describes a catalog item whose single sign-on uses WS-Federation 1.2, holding a
 * WSFed12ResourceInfo as its auth info beside the common AbstractCatalogItem fields. Every
 * constructor sets the type to ResourceType.WSFed12. The ten-argument constructor fills in the
 * no-provisioning defaults and hands off to the twelve-argument one.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wsfed12CatalogItem represents catalog items that use the Ws-Fed 1.2 Authn
 * protocol for Sso.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class WSFed12CatalogItem extends AbstractCatalogItem {

    /**
     * Media type name under which this item is exchanged as JSON.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.wsfed12+json";

    /**
     * Private, so only reflection, as Jackson and JAXB use, can call it; it still sets the type,
     * so such an instance reports WSFed12.
     */
    private WSFed12CatalogItem() {
        super();
        setCatalogItemType(ResourceType.WSFed12);
    }

    /**
     * The annotation binds the field itself to the JSON key authInfo, so Jackson can fill it
     * without going through the setter.
     */
    @JsonProperty("authInfo")
    private WSFed12ResourceInfo authInfo;

    @Override
    public WSFed12ResourceInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(WSFed12ResourceInfo authInfo) {
        this.authInfo = authInfo;
    }

    public WSFed12CatalogItem(UUID id, String hashcode, String name, String version,
                              String label, String brokerUuid, ResourceConfiguration resourceConfig,
                              String iconUrl, WSFed12ResourceInfo authInfo, UUID accessPolicySetUuid) {
        // Same as the full constructor, but with no provisioning adapter id and provisioning
        // turned off.
        this(id, hashcode, name, version, label, brokerUuid, resourceConfig,
                iconUrl, authInfo, accessPolicySetUuid, NO_PROVISIONING_ADAPTER_ID, PROVISIONING_NOT_ENABLED);
    }

    public WSFed12CatalogItem(UUID id, String hashcode, String name, String version,
                              String label, String brokerUuid, ResourceConfiguration resourceConfig,
                              String iconUrl, WSFed12ResourceInfo authInfo, UUID accessPolicySetUuid,
                              Integer provisioningAdapterId, Boolean isProvisioningEnabled) {
        super(id, hashcode, name, version, label, brokerUuid, resourceConfig, iconUrl,
                provisioningAdapterId, isProvisioningEnabled);

        this.authInfo = authInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        // Set after super(...) returns, so this is the type the object keeps, whatever the parent
        // constructor assigned.
        setCatalogItemType(ResourceType.WSFed12);
    }
}
