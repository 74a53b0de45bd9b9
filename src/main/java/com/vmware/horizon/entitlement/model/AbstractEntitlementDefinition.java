/*
 * Abstract entitlement model that ties a subject id to a catalog item and an activation policy,
 * with an optional negative flag. Bean validation annotations check it, and their messages are
 * keys such as "id.required". Equality and hashing compare every field by reflection, so two
 * definitions holding the same values act as the same key in a map or set.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class AbstractEntitlementDefinition {

   @NotBlank(message = "id.required")
   private String id;

   @NotNull(message = "catalogitem.required")
   private UUID catalogItemId;

   @NotNull(message = "activation.policy.required")
   private ActivationPolicy activationPolicy;

   /**
    * Callers must treat a null result from isNegative as not negative, because the constructor
    * stores false as null.
    */
   @JsonProperty(required = false, defaultValue = "false")
   private Boolean negative;

   protected AbstractEntitlementDefinition(String subjectId, UUID catalogItemId, ActivationPolicy activationPolicy, Boolean negative) {
      this.id = subjectId;
      this.catalogItemId = catalogItemId;
      this.activationPolicy = activationPolicy;

      // Only a true value is kept; false is stored as null so it is left out of the JSON
      this.negative = (negative == null || !negative) ? null : negative;
   }

   public String getId() {
      return id;
   }

   public UUID getCatalogItemId() {
      return catalogItemId;
   }

   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public Boolean isNegative() {
      return negative;
   }

   @Override
   public boolean equals(Object obj) {
      // Reflection equality includes the negative field, so a negative and a non-negative
      // definition for the same subject and item are never equal.
      return EqualsBuilder.reflectionEquals(this, obj);
   }
   
   @Override
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }
}
