/*
 * Request body naming a subject, an activation policy and an optional negative flag for an
 * entitlement; null fields are left out of the JSON and unknown properties are ignored. Unlike the
 * other definitions here, it keeps the negative flag exactly as given, so false stays false.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogItemEntitlementDefinitionTO {

   @NotBlank(message = "entitlement.definition.subject.id.required")
   private String subjectId;

   @NotNull(message = "entitlement.definition.activation.policy.required")
   private ActivationPolicy activationPolicy;

   @JsonProperty(required = false, defaultValue = "false")
   private Boolean negative;

   private CatalogItemEntitlementDefinitionTO() { }

   public CatalogItemEntitlementDefinitionTO(final String subjectId, final ActivationPolicy activationPolicy) {
      // Passes false explicitly, so isNegative returns false rather than null for instances built
      // this way.
      this(subjectId, activationPolicy, false);
   }

   public CatalogItemEntitlementDefinitionTO(final String subjectId, final ActivationPolicy activationPolicy, Boolean negative) {
      this.subjectId = subjectId;
      this.activationPolicy = activationPolicy;
      this.negative = negative;
   }

   public String getSubjectId() {
      return subjectId;
   }

   public ActivationPolicy getActivationPolicy() {
      return activationPolicy;
   }

   public Boolean isNegative() {
      return negative;
   }
}
