/*
 * Models a catalog item for the REST API whose auth data is a NativeAppResourceInfo, with the type
 * fixed to NativeApp. The auth data can be set through the constructor or through a public setter.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.NativeAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the REST API view of a NativeApp Catalog Item. Contains the NativeAppResourceInfo data object. 
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class NativeAppCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.nativeapp+json";

    /**
     * Jackson maps this private field to the key authInfo.
     */
    @JsonProperty("authInfo")
    private NativeAppResourceInfo authInfo;
    
    /**
     * Default constructor.
     */
    private NativeAppCatalogItem() {
        // This runs only for reflective creation, since the constructor is private, and still sets
        // the type to NativeApp.
        setCatalogItemType(ResourceType.NativeApp);
    }

    @Override
    public NativeAppResourceInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(NativeAppResourceInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * This constructor does not chain to the private one, so it sets the NativeApp type itself
     * after the parent constructor returns.
     */
    public NativeAppCatalogItem(UUID uuid, String packageVersion, String name, String productVersion, String description,
                             String provisioningAdapter, ResourceConfiguration resourceConfiguration, NativeAppResourceInfo authInfo) {
        super(uuid, packageVersion, name, productVersion,description, provisioningAdapter, resourceConfiguration);
        this.authInfo = authInfo;
        setCatalogItemType(ResourceType.NativeApp);
    }
}
