/*
 * Catalog item for the AnyApp resource type, carrying an AnyAppAuthInfo as its authentication
 * details. Both constructors set the type to AnyApp after super(), because the base class leaves
 * it null and Jackson needs it as the subtype discriminator. The full constructor also records the
 * access policy set id and passes provisioning details through, but never supplies a CDN icon URL.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.AnyAppAuthInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * POJO for AnyApp CatalogItem.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AnyAppCatalogItem extends AbstractCatalogItem
{
   public static final String MEDIA_TYPE_NAME = CATALOGITEM_BASE_MEDIA_TYPE_NAME + "anyapp+json";

   /**
    * Written and read under the JSON key "authInfo", matching what the base class's abstract
    * getAuthInfo exposes.
    */
   @JsonProperty("authInfo")
   private AnyAppAuthInfo authInfo;


   /**
    * Used by unmarshalling. The type is set here because the payload's discriminator alone does
    * not populate it through super().
    */
   protected AnyAppCatalogItem()
   {
      super();
      setCatalogItemType(ResourceType.AnyApp);
   }

   public AnyAppCatalogItem(UUID uuid,
                              String packageVersion,
                              String name,
                              String productVersion,
                              String description,
                              String provisioningAdapter,
                              ResourceConfiguration resourceConfiguration,
                              AnyAppAuthInfo anyAppAuthInfo,
                              UUID accessPolicySetUuid,
                              Integer provisioningAdapterId,
                              Boolean isProvisioningEnabled)
   {
      // NO_CDN_ICON_URL is passed explicitly, so AnyApp items never carry a CDN icon URL, even
      // when provisioning details are given.
      super(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration, NO_CDN_ICON_URL,
         provisioningAdapterId, isProvisioningEnabled);
      authInfo = anyAppAuthInfo;
      setAccessPolicySetUuid(accessPolicySetUuid);
      // This must run after super(), because the base constructor has already stored a null type.
      setCatalogItemType(ResourceType.AnyApp);
   }

   @Override
   public AnyAppAuthInfo getAuthInfo()
   {
      return authInfo;
   }

   public void setAuthInfo(AnyAppAuthInfo authInfo)
   {
      this.authInfo = authInfo;
   }
}
