/*
 * Records which services of two kinds, held as UUID sets, are linked to an enterprise system, plus
 * a flag for use in authentication. Jackson leaves null fields out when writing and ignores
 * unknown properties when reading. The nested builder collects values, and build() passes them to
 * a fresh instance through its setters.
 */
package com.vmware.horizon.connector.management.model.eds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.builder.Builder;

/**
 * Data-transfer-object class aggregating information about Service <-> Enterprise System association.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServicesInfoTO implements Serializable
{
   private Set<UUID> edServices;
   private Set<UUID> eaServices;
   /**
    * Starts as false, but the setter accepts null, and a null flag is then left out of the JSON.
    */
   private Boolean usedForAuth = false;

   public Set<UUID> getEdServices()
   {
      return edServices;
   }

   public void setEdServices(final Set<UUID> edServices)
   {
      this.edServices = edServices;
   }

   public Set<UUID> getEaServices()
   {
      return eaServices;
   }

   public void setEaServices(final Set<UUID> eaServices)
   {
      this.eaServices = eaServices;
   }

   public Boolean isUsedForAuth()
   {
      return usedForAuth;
   }

   public void setUsedForAuth(final Boolean usedForAuth)
   {
      this.usedForAuth = usedForAuth;
   }

   public static class EnterpriseServicesInfoTOBuilder implements Builder<EnterpriseServicesInfoTO>
   {
      private Set<UUID> edServices;
      private Set<UUID> eaServices;
      /**
       * Primitive, so a builder that never calls withUsedForAuth produces false rather than null.
       */
      private boolean usedForAuth;

      @Override
      public EnterpriseServicesInfoTO build()
      {
         // Each set is passed on as the same reference, so later changes to a set given to the
         // builder show in the built object.
         EnterpriseServicesInfoTO enterpriseServicesInfoTO = new EnterpriseServicesInfoTO();
         enterpriseServicesInfoTO.setEdServices(edServices);
         enterpriseServicesInfoTO.setEaServices(eaServices);
         enterpriseServicesInfoTO.setUsedForAuth(usedForAuth);
         return enterpriseServicesInfoTO;
      }

      public static EnterpriseServicesInfoTOBuilder aEnterpriseServicesInfoTO()
      {
         return new EnterpriseServicesInfoTOBuilder();
      }

      public EnterpriseServicesInfoTOBuilder withEDServices(final Set<UUID> edServices)
      {
         this.edServices = edServices;
         return this;
      }

      public EnterpriseServicesInfoTOBuilder withEAServices(final Set<UUID> eaServices)
      {
         this.eaServices = eaServices;
         return this;
      }

      public EnterpriseServicesInfoTOBuilder withUsedForAuth(boolean usedForAuth)
      {
         this.usedForAuth = usedForAuth;
         return this;
      }
   }
}
