/*
 * Catalog item for a View application, adding a ViewAppResourceInfo and an icon hash to the shared
 * AbstractCatalogItem fields. All three constructors set the type to ViewApp. The policy-aware
 * constructor delegates to the eight-argument one and then sets the access policy set UUID, so
 * building one never skips the type or auth info step.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.ViewAppResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ViewAppCatalogItem extends AbstractCatalogItem {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.viewapp+json";
    /**
     * Not set by any constructor; it is filled only through setIconHash.
     */
    private String iconHash;

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    /**
     * Serialized as authInfo, matching the key used by the other catalog item types.
     */
    @JsonProperty("authInfo")
    private ViewAppResourceInfo authInfo;

    // TODO rationalize default constructor?
    private ViewAppCatalogItem() {
        // Private, so other classes can't call it. The instance reports ViewApp with every other
        // field unset.
        setCatalogItemType(ResourceType.ViewApp);
    }

    public ViewAppCatalogItem(UUID catalogItemId, String internalName, String displayName, String status,
            String description, String identityServiceDescription, ResourceConfiguration launchConfiguration,
            ViewAppResourceInfo authInfo) {
        // No CDN icon URL is passed or set here, unlike the SAML items.
        super(catalogItemId, internalName, displayName, status, description, identityServiceDescription,
                    launchConfiguration);
        this.authInfo = authInfo;
        setCatalogItemType(ResourceType.ViewApp);
    }

    public ViewAppCatalogItem(UUID catalogItemId, String internalName, String displayName, String status,
            String description, String identityServiceDescription, ResourceConfiguration launchConfiguration,
            ViewAppResourceInfo authInfo, UUID accesPolicySetUuid) {
        // Delegating first guarantees the auth info and ViewApp type are in place before the
        // policy UUID is applied.
        this(catalogItemId, internalName, displayName, status, description, identityServiceDescription,
                    launchConfiguration, authInfo);
        setAccessPolicySetUuid(accesPolicySetUuid);
    }

    /**
     * Covariant return: callers get a ViewAppResourceInfo without casting.
     */
    @Override
    public ViewAppResourceInfo getAuthInfo() {
        return authInfo;
    }

}
