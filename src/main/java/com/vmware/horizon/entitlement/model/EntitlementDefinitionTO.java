/*
 * API body describing one entitlement: the catalog item, whether the subject is users or groups,
 * the subject id, the activation policy, an optional negative flag, a name and a display name. The
 * shorter constructors chain into the seven-argument one, which normalizes the negative flag. The
 * class converts both ways with the user and group definitions: the copy constructors take the
 * subject type from the argument's class, and the two conversion methods check the subject type
 * before building. Equality and hashing compare all fields by reflection.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@ApiModel(description = "The entitlement resource body object.")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntitlementDefinitionTO {

   private UUID catalogItemId;
   private EntitlementSubjectType subjectType;
   private String subjectId;
   private ActivationPolicy activationPolicy;
   private Boolean negative;
   private String name;
   private String displayName;

   private EntitlementDefinitionTO() { }

   public EntitlementDefinitionTO(UUID catalogItemId, EntitlementSubjectType subjectType, String subjectId, ActivationPolicy activationPolicy) {
      this(catalogItemId, subjectType, subjectId, activationPolicy, null);
   }

   public EntitlementDefinitionTO(UUID catalogItemId, EntitlementSubjectType subjectType, String subjectId, ActivationPolicy activationPolicy, Boolean negative) {
      this(catalogItemId, subjectType, subjectId, activationPolicy, negative, null, null);
   }

   public EntitlementDefinitionTO(UUID catalogItemId, EntitlementSubjectType subjectType, String subjectId, ActivationPolicy activationPolicy, Boolean negative, String name, String displayName) {
      this();
      this.catalogItemId = catalogItemId;
      this.subjectType = subjectType;
      this.subjectId = subjectId;
      this.activationPolicy = activationPolicy;

      // For example, true stays true, while false and null both become null; with NON_NULL
      // inclusion the property is then left out of the JSON instead of being written as false.
      this.negative = (negative == null || !negative) ? null : negative;

      this.name = name;
      this.displayName = displayName;
   }

   public EntitlementDefinitionTO(UserEntitlementDefinition userEntitlementDefinition) {
      // The user definition carries no name or display name, so both are null in the result, and
      // the subject id comes from getId.
      this(userEntitlementDefinition.getCatalogItemId(), EntitlementSubjectType.USERS, userEntitlementDefinition.getId(), userEntitlementDefinition.getActivationPolicy(), userEntitlementDefinition.isNegative());
   }

   public EntitlementDefinitionTO(GroupEntitlementDefinition groupEntitlementDefinition) {
      // Same as the user form but tagged GROUPS.
      this(groupEntitlementDefinition.getCatalogItemId(), EntitlementSubjectType.GROUPS, groupEntitlementDefinition.getId(), groupEntitlementDefinition.getActivationPolicy(), groupEntitlementDefinition.isNegative());
   }

   @ApiModelProperty(
         value = "The catalog item ID",
         example = "042eb1e6-61b0-451b-b35e-e9811e2459a2"
   )
   public UUID getCatalogItemId() {
      return catalogItemId;
   }

   public void setCatalogItemId(UUID catalogItemId) {
      this.catalogItemId = catalogItemId;
   }

   @ApiModelProperty(
         value = "The entitlement subject type (USERS or GROUPS)",
         example = "GROUPS"
   )
   public EntitlementSubjectType getSubjectType() {
      return subjectType;
   }

   @ApiModelProperty(
         value = "The Subject ID",
         example = "083ed8e6-6a39-461a-b0de-e9800e245900"
   )
   public String getSubjectId() {
      return subjectId;
   }

   @ApiModelProperty(
         value = "The deployment type of the application on the user portal.",
         allowableValues = "AUTOMATIC,USER_ACTIVATED",
         example = "AUTOMATIC"
   )
   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public void setActivationPolicy(ActivationPolicy activationPolicy) {
      this.activationPolicy = activationPolicy;
   }

   @ApiModelProperty(
         value = "Indicates if this is negative entitlement",
         example = "false"
   )
   @JsonProperty(value = "negative", defaultValue = "false", required = false)
   public Boolean isNegative() {
      return negative;
   }

   /**
    * Unlike the constructor, this stores false as given, so an instance built with false and one
    * later set to false are not equal under reflection equality.
    */
   public void setNegative(Boolean negative) {
      this.negative = negative;
   }

   @ApiModelProperty(
         value = "Name of entitlement",
         example = "airwatch-tenant-managers"
   )
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }


   @ApiModelProperty(
         value = "Display name of entitlement",
         example = "airwatch-tenant-managers"
   )
   public String getDisplayName() {
      return displayName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public UserEntitlementDefinition toUserEntitlementDefinition() {
      // A null subject type also fails here, with "null" in the message, and a GROUPS entitlement
      // throws IllegalArgumentException.
      if (subjectType != EntitlementSubjectType.USERS)
         throw new IllegalArgumentException("Cannot convert to user entitlement. The subject type is not users, it is: " + subjectType);

      // Name and display name are dropped, and negative is passed through as is, null included.
      return new UserEntitlementDefinition(subjectId, catalogItemId, activationPolicy, negative);
   }

   public GroupEntitlementDefinition toGroupEntitlementDefinition() {
      if (subjectType != EntitlementSubjectType.GROUPS)
         throw new IllegalArgumentException("Cannot convert to group entitlement. The subject type is not groups, it is: " + subjectType);

      return new GroupEntitlementDefinition(subjectId, catalogItemId, activationPolicy, negative);
   }

   @Override
   public int hashCode() {
      // The hash covers name and displayName too, so two bodies for the same subject and item with
      // different names hash differently.
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public boolean equals(Object obj) {
      return EqualsBuilder.reflectionEquals(this, obj);
   }
}
