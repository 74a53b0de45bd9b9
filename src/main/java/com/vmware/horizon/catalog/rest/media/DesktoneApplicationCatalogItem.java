/*
 * Models a catalog item for the REST API whose auth data is a DesktoneApplicationResourceInfo.
 * Both constructors fix the catalog item type to DesktoneApplication. The public constructor hands
 * the shared fields to the parent constructor, then stores the auth data and an access policy set
 * UUID.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.v2.catalog.DesktoneApplicationResourceInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DesktoneApplicationCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.desktoneapplication+json";

    /**
     * Jackson reads and writes this private field under the key authInfo, the same text that
     * DynamicAttribute.AUTH_INFO carries.
     */
    @JsonProperty("authInfo")
    private DesktoneApplicationResourceInfo authInfo;

    /**
     * Being private, this constructor is reachable only through reflection, as binding libraries
     * use it. It still sets the type, so such instances report DesktoneApplication.
     */
    private DesktoneApplicationCatalogItem() {
        setCatalogItemType(ResourceType.DesktoneApplication);
    }

    public DesktoneApplicationCatalogItem(UUID uuid, String packageVersion, String name, String productVersion,
                                          String description, String provisioningAdapter,
                                          ResourceConfiguration resourceConfiguration,
                                          DesktoneApplicationResourceInfo desktoneApplicationResourceInfo,
                                          UUID accessPolicySetUuid) {
        super(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration);
        authInfo = desktoneApplicationResourceInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        // The public constructor never runs the private one, so the type must be set here too, or
        // items built this way would lack it.
        setCatalogItemType(ResourceType.DesktoneApplication);
    }

    @Override
    public DesktoneApplicationResourceInfo getAuthInfo() {
        return authInfo;
    }

    @VisibleForTesting
    public void setAuthInfo(DesktoneApplicationResourceInfo authInfo) {
        this.authInfo = authInfo;
    }
}
