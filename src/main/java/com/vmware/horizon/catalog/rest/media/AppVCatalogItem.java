/*
 * Catalog item for the AppV resource type, holding AppVResourceInfo as its auth info. Both
 * constructors set the type to AppV after super(), because the base class leaves it null. The
 * public constructor uses the base's short form, so the CDN icon URL, provisioning adapter id and
 * provisioning flag are all null.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.AppVResourceInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class is used to create AppV/App Volumes catalog item POJO.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AppVCatalogItem extends AbstractCatalogItem
{
   public static final String MEDIA_TYPE_NAME = CATALOGITEM_BASE_MEDIA_TYPE_NAME + "appv+json";

   /**
    * Serialized under "authInfo", even though the value holds resource info rather than an
    * AuthInfo named for AppV.
    */
   @JsonProperty("authInfo")
   private AppVResourceInfo authInfo;

   /**
    * Private, but still reachable by reflection for unmarshalling. The type is set here so
    * deserialized items carry AppV.
    */
   private AppVCatalogItem()
   {
      super();
      setCatalogItemType(ResourceType.AppV);
   }

   @Override
   public AppVResourceInfo getAuthInfo()
   {
      return authInfo;
   }

   public AppVCatalogItem(UUID uuid,
                          String packageVersion,
                          String name,
                          String productVersion, String description, String provisioningAdapter, ResourceConfiguration resourceConfiguration, AppVResourceInfo appVResourceInfo)
   {
      // The short base constructor fills the CDN icon URL, adapter id and provisioning flag with
      // null.
      super(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration);
      this.authInfo = appVResourceInfo;
      setCatalogItemType(ResourceType.AppV);
   }
}
