/*
 * Full entitlement view that adds the catalog item's name, description, resource type and subtype,
 * icon id and URL, internal and visible flags, and multi-valued attribute values to the summary.
 * Every field is set once in the constructor, which hands the summary fields to the superclass.
 * The overridden getters return the same protected superclass fields, so they behave exactly like
 * the inherited ones.
 */
package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EntitlementTO extends EntitlementSummaryTO {
   
   private final String name;
   private final String description;
   private final Integer iconId;
   private final ResourceType catalogItemType;
   private final URL iconURL;
   private final String catalogItemSubType;
   private final boolean isInternal;
   private Map<String,List<String>> attributeValues;
   private final boolean isVisible;
   
   public EntitlementTO(Integer userAuthDataId, UUID catalogItemId, String userId, String name, String description, ActivationPolicy activationPolicy, ResourceType catalogItemType, Integer iconId, ActivationState activationState, Boolean perDeviceActivationRequired, Map<String, DeviceState> deviceActivations, Boolean isApprovalRequired, String approvalMessage, URL iconURL, String catalogItemSubType, boolean isInternal, Map<String, List<String>> attributeValues, boolean isVisible) {
      super(userAuthDataId, catalogItemId, userId, activationPolicy, activationState, perDeviceActivationRequired, deviceActivations, isApprovalRequired, approvalMessage);
      this.name = name;
      this.description = description;
      this.catalogItemType = catalogItemType;
      this.iconId = iconId;
      this.iconURL = iconURL;
      this.catalogItemSubType = catalogItemSubType;
      this.isInternal = isInternal;
      this.isVisible = isVisible;
      // This is the only non-final field added here, but nothing in the class reassigns it after
      // construction; the map is kept by reference.
      this.attributeValues = attributeValues;
   }

   @Override
   public UUID getCatalogItemId() {
      return catalogItemId;
   }

   @Override
   public String getUserId() {
      return userId;
   }

   @Override
   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }


   public ResourceType getCatalogItemType() {
      return catalogItemType;
   }

   public Integer getIconId() {
      return iconId;
   }

   public URL getIconURL() {
      return iconURL;
   }

   @Override
   public ActivationState getActivationState() {
      return activationState;
   }

   public String getCatalogItemSubType() {
      return catalogItemSubType;
   }

   public boolean isInternal() {
      return isInternal;
   }

   public Map<String, List<String>> getAttributeValues() {
      return attributeValues;
   }

   public boolean isVisible() {
      return isVisible;
   }

   @Override
   public int hashCode() {
      // Reflection walks up the class hierarchy, so the hash and equality cover the inherited
      // summary fields as well as the fields added here.
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public boolean equals(Object obj) {
      return EqualsBuilder.reflectionEquals(this, obj);
   }
}
