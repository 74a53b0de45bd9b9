/*
 * Models a catalog item for the REST API whose auth data is a DesktoneDesktopResourceInfo. Both
 * constructors fix the catalog item type to DesktoneDesktop. The public constructor passes the
 * shared fields to the parent constructor, then stores the auth data and an access policy set
 * UUID.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.v2.catalog.DesktoneDesktopResourceInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DesktoneDesktopCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.desktonedesktop+json";

    /**
     * Jackson maps this private field to the key authInfo, the same text that
     * DynamicAttribute.AUTH_INFO carries.
     */
    @JsonProperty("authInfo")
    private DesktoneDesktopResourceInfo authInfo;

    /**
     * Being private, this constructor is reachable only through reflection, as binding libraries
     * use it. It still sets the type, so such instances report DesktoneDesktop.
     */
    private DesktoneDesktopCatalogItem() {
        setCatalogItemType(ResourceType.DesktoneDesktop);
    }

    public DesktoneDesktopCatalogItem(UUID uuid, String packageVersion, String name, String productVersion,
                                      String description, String provisioningAdapter,
                                      ResourceConfiguration resourceConfiguration,
                                      DesktoneDesktopResourceInfo desktoneDesktopResourceInfo,
                                      UUID accessPolicySetUuid) {
        super(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration);
        authInfo = desktoneDesktopResourceInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        // The public constructor does not run the private one, so the type is set again here.
        setCatalogItemType(ResourceType.DesktoneDesktop);
    }

    @Override
    public DesktoneDesktopResourceInfo getAuthInfo() {
        return authInfo;
    }

    @VisibleForTesting
    public void setAuthInfo(DesktoneDesktopResourceInfo authInfo) {
        this.authInfo = authInfo;
    }
}
