/*
 * Holds what an enterprise service sends when it registers: host, type, version, numeric API
 * version, optional service data and an optional OAuth2 client. Bean Validation annotations carry
 * message keys that a validator reports when a required field is null, and Jackson ignores unknown
 * JSON properties. A nested builder assembles instances fluently or starts from a copy of an
 * existing one.
 */
package com.vmware.horizon.model.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceRegistrationInfo {

   /**
    * The message value is a key, not display text; a validator reports it when hostName is null.
    */
   @NotNull(message = "enterpriseservice.hostName.required")
   private String hostName;

   @NotNull(message = "enterpriseservice.servicetype.required")
   private String serviceType;

   @NotNull(message = "enterpriseservice.version.required")
   private String version;

   @NotNull(message = "enterpriseservice.api.version.required")
   private int apiVersion;

   /**
    * No constraint applies, so serviceData may be null or any string.
    */
   private String serviceData;

   @Nullable
   private String oauth2Client;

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

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public int getApiVersion() {
      return apiVersion;
   }

   public void setApiVersion(int apiVersion) {
      this.apiVersion = apiVersion;
   }

   public String getServiceData() {
      return serviceData;
   }

   public void setServiceData(String serviceData) {
      this.serviceData = serviceData;
   }

   public String getOauth2Client() {
      return oauth2Client;
   }

   public void setOauth2Client(String oauth2Client) {
      this.oauth2Client = oauth2Client;
   }

   /**
    * Mirrors the outer class's fields so a registration can be assembled in any order before
    * build; each with-method returns the same builder for chaining.
    */
   public static class EnterpriseServiceRegistrationInfoBuilder implements Builder<EnterpriseServiceRegistrationInfo> {
      private String hostName;
      private String serviceType;
      private String tenantId;
      private String version;
      /**
       * Stays 0 unless set, because a primitive int cannot hold null.
       */
      private int apiVersion;
      private String serviceData;
      private String oauth2Client;

      public static EnterpriseServiceRegistrationInfoBuilder aEnterpriseServiceRegistrationInfoBuilder() {
         return new EnterpriseServiceRegistrationInfoBuilder();
      }

      /**
       * Seeds a builder from an existing registration by copying its six values through the
       * getters, so a caller can change a few and rebuild.
       */
      public static EnterpriseServiceRegistrationInfoBuilder anEnterpriseServiceRegistrationInfoBuilder(EnterpriseServiceRegistrationInfo enterpriseServiceRegistrationInfo) {
         EnterpriseServiceRegistrationInfoBuilder enterpriseServiceRegistrationInfoBuilder = new EnterpriseServiceRegistrationInfoBuilder();
         enterpriseServiceRegistrationInfoBuilder.hostName = enterpriseServiceRegistrationInfo.getHostName();
         enterpriseServiceRegistrationInfoBuilder.serviceType = enterpriseServiceRegistrationInfo.getServiceType();
         enterpriseServiceRegistrationInfoBuilder.version = enterpriseServiceRegistrationInfo.getVersion();
         enterpriseServiceRegistrationInfoBuilder.apiVersion = enterpriseServiceRegistrationInfo.getApiVersion();
         enterpriseServiceRegistrationInfoBuilder.serviceData = enterpriseServiceRegistrationInfo.getServiceData();
         enterpriseServiceRegistrationInfoBuilder.oauth2Client = enterpriseServiceRegistrationInfo.getOauth2Client();
         return enterpriseServiceRegistrationInfoBuilder;
      }

      public EnterpriseServiceRegistrationInfoBuilder withHostName(String hostName) {
         this.hostName = hostName;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withServiceType(String serviceType) {
         this.serviceType = serviceType;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withTenantId(String tenantId) {
         this.tenantId = tenantId;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withVersion(String version) {
         this.version = version;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withAPIVersion(int apiVersion) {
         this.apiVersion = apiVersion;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withServiceData(String serviceData) {
         this.serviceData = serviceData;
         return this;
      }

      public EnterpriseServiceRegistrationInfoBuilder withOAuth2Client(String oauth2Client) {
         this.oauth2Client = oauth2Client;
         return this;
      }

      @Override
      public EnterpriseServiceRegistrationInfo build() {
         EnterpriseServiceRegistrationInfo registrationInfo = new EnterpriseServiceRegistrationInfo();
         registrationInfo.setHostName(hostName);
         registrationInfo.setServiceType(serviceType);
         registrationInfo.setVersion(version);
         registrationInfo.setApiVersion(apiVersion);
         registrationInfo.setServiceData(serviceData);
         registrationInfo.setOauth2Client(oauth2Client);
         return registrationInfo;
      }
   }
}
