/*
 * Abstract base for every polymorphic catalog item that Jackson reads and writes. It picks the
 * concrete subclass from the value of the item's own "catalogItemType" property. The constructors
 * pass a null catalog item type up to CatalogItemSummary, so each subclass must call
 * setCatalogItemType after super() for the discriminator to be present when the item is written.
 * On top of the summary fields, it adds an access policy set id, labels and UI capabilities, and
 * requires each subclass to expose its own AuthInfo subtype.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.model.Action;
import com.vmware.horizon.catalog.model.Capability;
import com.vmware.horizon.catalog.rest.media.label.Label;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlType;

/**
 * Used for Jackson marshalling of polymorphic types.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "catalogItemType")
@JsonSubTypes(
   {
      // Each name must equal the catalogItemType value its subclass sets. For example,
      // AnyAppCatalogItem sets ResourceType.AnyApp and maps to "AnyApp". A subclass missing from
      // this list cannot be read back polymorphically.
      @JsonSubTypes.Type(value = Saml11CatalogItem.class, name = "Saml11"),
      @JsonSubTypes.Type(value = Saml20CatalogItem.class, name = "Saml20"),
      @JsonSubTypes.Type(value = XenAppCatalogItem.class, name = "XenApp"),
      @JsonSubTypes.Type(value = XenAppDeliveryGroupCatalogItem.class, name = "XenAppDeliveryGroup"),
      @JsonSubTypes.Type(value = ThinAppCatalogItem.class, name = "ThinApp"),
      @JsonSubTypes.Type(value = AppVCatalogItem.class, name = "AppV"),
      @JsonSubTypes.Type(value = ViewPoolCatalogItem.class, name = "ViewPool"),
      @JsonSubTypes.Type(value = ViewAppCatalogItem.class, name = "ViewApp"),
      @JsonSubTypes.Type(value = WSFed12CatalogItem.class, name = "WSFed12"),
      @JsonSubTypes.Type(value = WebAppLinkCatalogItem.class, name = "WebAppLink"),
      @JsonSubTypes.Type(value = DesktoneDesktopCatalogItem.class, name = "DesktoneDesktop"),
      @JsonSubTypes.Type(value = DesktoneApplicationCatalogItem.class, name = "DesktoneApplication"),
      @JsonSubTypes.Type(value = NativeAppCatalogItem.class, name = "NativeApp"),
      @JsonSubTypes.Type(value = AnyAppCatalogItem.class, name = "AnyApp")
   })
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public abstract class AbstractCatalogItem extends CatalogItemSummary
{

   // Prefix that subclasses extend with their own suffix. For example, AnyApp appends
   // "anyapp+json" to give "application/vnd.vmware.horizon.manager.catalog.anyapp+json".
   public static final String CATALOGITEM_BASE_MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.";

   // A subclass's MEDIA_TYPE_NAME of the same name hides this one, so which constant is used
   // depends on the class it is referenced through.
   public static final String MEDIA_TYPE_NAME = CATALOGITEM_BASE_MEDIA_TYPE_NAME + "+json";

   // The null constants give the delegating constructors a readable name for "not supplied". They
   // are passed straight through to CatalogItemSummary.
   protected static final Integer NO_PROVISIONING_ADAPTER_ID = null;

   // Always passed as the type to super, which is why subclasses must set the type themselves
   // after construction.
   private static final ResourceType NO_CATALOG_ITEM_TYPE = null;

   protected static final Boolean PROVISIONING_NOT_ENABLED = null;

   /*
    * For catalogItem types without CDN icon url support
    */
   protected static final String NO_CDN_ICON_URL = null;

   private UUID accessPolicySetUuid;

   private List<Label> labels;

   // Maps each UI capability to the set of actions allowed on it. It stays null unless
   // setUiCapabilities is called.
   private Map<Capability, Set<Action>> uiCapabilities;

   // No-arg constructor for subclasses used by unmarshalling; it sets neither the type nor any
   // field.
   protected AbstractCatalogItem()
   {
      super();
   }

   // Shorter form for items without a CDN icon, provisioning adapter id or provisioning flag. All
   // three reach the summary as null.
   public AbstractCatalogItem(UUID uuid,
                              String packageVersion,
                              String name,
                              String productVersion,
                              String description,
                              String provisioningAdapter,
                              ResourceConfiguration resourceConfiguration
                              )
   {
      this(uuid, packageVersion, name, productVersion, description, provisioningAdapter,
         resourceConfiguration, NO_CDN_ICON_URL, NO_PROVISIONING_ADAPTER_ID, PROVISIONING_NOT_ENABLED);
   }

   public AbstractCatalogItem(UUID uuid,
                              String packageVersion,
                              String name,
                              String productVersion,
                              String description,
                              String provisioningAdapter,
                              ResourceConfiguration resourceConfiguration,
                              String cdnIconUrl,
                              Integer provisioningAdapterId,
                              Boolean isProvisioningEnabled)
   {
      // The catalog item type is deliberately null here; the concrete subclass fills it in.
      super(uuid, packageVersion, name, productVersion, description, provisioningAdapter, resourceConfiguration, cdnIconUrl, NO_CATALOG_ITEM_TYPE,
         provisioningAdapterId, isProvisioningEnabled);
   }

   public List<Label> getLabels()
   {
      return labels;
   }

   public void setLabels(List<Label> labels)
   {
      this.labels = labels;
   }


   public UUID getAccessPolicySetUuid()
   {
      return accessPolicySetUuid;
   }

   public void setAccessPolicySetUuid(UUID accessPolicySetUuid)
   {
      this.accessPolicySetUuid = accessPolicySetUuid;
   }

   /**
    * @return AuthInfo object
    */
   public abstract <TYPE extends AuthInfo> TYPE getAuthInfo();

   public Map<Capability, Set<Action>> getUiCapabilities() {
      return uiCapabilities;
   }

   public void setUiCapabilities(Map<Capability, Set<Action>> uiCapabilities) {
      this.uiCapabilities = uiCapabilities;
   }

}
