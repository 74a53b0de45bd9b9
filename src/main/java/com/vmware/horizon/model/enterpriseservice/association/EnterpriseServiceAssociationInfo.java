/*
 * A data model holding a host name and a service type, read from JSON with unknown properties
 * ignored and checked by Bean Validation so that neither field is null. A nested builder fills
 * both fields, either fresh or copied from an existing instance, and build() creates a new object
 * through the setters.
 */
package com.vmware.horizon.model.enterpriseservice.association;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;

/**
 * Enterprise Service Association Info Model
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceAssociationInfo {

   @NotNull(message = "enterpriseservice.hostName.required")
   private String hostName;


   @NotNull(message = "enterpriseservice.servicetype.required")
   private String serviceType;


   /**
    * Each build() call returns a new instance, so one builder can produce several objects.
    */
   public static class EnterpriseServiceAssociationInfoBuilder implements Builder<EnterpriseServiceAssociationInfo> {
      private String hostName;
      private String serviceType;

      public static EnterpriseServiceAssociationInfoBuilder aEnterpriseServiceAssociationInfoBuilder() {
         return new EnterpriseServiceAssociationInfoBuilder();
      }

      /**
       * Copies both values through the source's getters; a null argument throws
       * NullPointerException.
       */
      public static EnterpriseServiceAssociationInfoBuilder anEnterpriseServiceAssociationInfoBuilder(
         EnterpriseServiceAssociationInfo enterpriseServiceAssociationInfo) {
         EnterpriseServiceAssociationInfoBuilder enterpriseServiceAssociationInfoBuilder = new EnterpriseServiceAssociationInfoBuilder();
         enterpriseServiceAssociationInfoBuilder.hostName = enterpriseServiceAssociationInfo.getHostName();
         enterpriseServiceAssociationInfoBuilder.serviceType = enterpriseServiceAssociationInfo.getServiceType();
         return enterpriseServiceAssociationInfoBuilder;
      }


      public EnterpriseServiceAssociationInfoBuilder withHostName(String hostName) {
         this.hostName = hostName;
         return this;
      }

      public EnterpriseServiceAssociationInfoBuilder withServiceType(String serviceType) {
         this.serviceType = serviceType;
         return this;
      }

      @Override
      public EnterpriseServiceAssociationInfo build() {
         EnterpriseServiceAssociationInfo associationInfo = new EnterpriseServiceAssociationInfo();
         associationInfo.setHostName(hostName);
         associationInfo.setServiceType(serviceType);
         return associationInfo;
      }
   }

   public String getHostName() {
      return hostName;
   }

   public void setHostName(String hostName) {
      this.hostName = hostName;
   }

   public String getServiceType() {
      return serviceType;
   }

   public void setServiceType(String serviceType) {
      this.serviceType = serviceType;
   }
}
