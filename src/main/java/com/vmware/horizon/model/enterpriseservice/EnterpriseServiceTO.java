/*
 * Extends the registration data with the identity and lifecycle state of a registered enterprise
 * service. Validation requires both new fields, and the state must match one of three exact words.
 * A nested builder keeps its own copy of every inherited and new field, so it can build the full
 * object or be seeded from an existing one and changed before build.
 */
package com.vmware.horizon.model.enterpriseservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.apache.commons.lang3.builder.Builder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceTO extends EnterpriseServiceRegistrationInfo {

   private static final String states = "Active|Delete|Suspend";

   /**
    * Unique id of the registered service
    */
   @NotNull(message = "enterpriseservice.uuid.required")
   private UUID enterpriseServiceUUID;

   /**
    * Current state of the registered service
    */
   @NotNull(message = "enterpriseservice.state.required")
   @Pattern(regexp = states, message = "enterpriseservice.invalid.state")
   private String state;

   public UUID getEnterpriseServiceUUID() {
      return enterpriseServiceUUID;
   }

   public void setEnterpriseServiceUUID(UUID enterpriseServiceUUID) {
      this.enterpriseServiceUUID = enterpriseServiceUUID;
   }

   public String getState() {
      return state;
   }

   public void setState(String state) {
      this.state = state;
   }

   /**
    * Does not extend the parent builder, so it repeats the inherited fields itself; a field added
    * to either class must also be added here, in the copy factory and in build.
    */
   public static class EnterpriseServiceTOBuilder implements Builder<EnterpriseServiceTO> {
      private UUID enterpriseServiceUUID;
      private String state;
      private String hostName;
      private String serviceType;
      private String version;
      /**
       * Stays 0 unless set, because it is a primitive int.
       */
      private int apiVersion;
      private String serviceData;
      private String oauth2Client;

      public static EnterpriseServiceTOBuilder aEnterpriseServiceTOBuilder() {
         return new EnterpriseServiceTOBuilder();
      }

      /**
       * Copies all eight values from an existing instance, the inherited ones via their getters,
       * so a caller can change a few fields and rebuild.
       */
      public static EnterpriseServiceTOBuilder anEnterpriseServiceTOBuilder(EnterpriseServiceTO enterpriseServiceTO) {
         EnterpriseServiceTOBuilder enterpriseServiceTOBuilder = new EnterpriseServiceTOBuilder();
         enterpriseServiceTOBuilder.enterpriseServiceUUID = enterpriseServiceTO.getEnterpriseServiceUUID();
         enterpriseServiceTOBuilder.state = enterpriseServiceTO.getState();
         enterpriseServiceTOBuilder.hostName = enterpriseServiceTO.getHostName();
         enterpriseServiceTOBuilder.serviceType = enterpriseServiceTO.getServiceType();
         enterpriseServiceTOBuilder.apiVersion = enterpriseServiceTO.getApiVersion();
         enterpriseServiceTOBuilder.version = enterpriseServiceTO.getVersion();
         enterpriseServiceTOBuilder.serviceData = enterpriseServiceTO.getServiceData();
         enterpriseServiceTOBuilder.oauth2Client = enterpriseServiceTO.getOauth2Client();
         return enterpriseServiceTOBuilder;
      }

      public EnterpriseServiceTOBuilder withEnterpriseServiceUUID(UUID enterpriseServiceUUID) {
         this.enterpriseServiceUUID = enterpriseServiceUUID;
         return this;
      }

      public EnterpriseServiceTOBuilder withHostName(String hostName) {
         this.hostName = hostName;
         return this;
      }

      public EnterpriseServiceTOBuilder withServiceType(String serviceType) {
         this.serviceType = serviceType;
         return this;
      }

      public EnterpriseServiceTOBuilder withapiVersion(int apiVersion) {
         this.apiVersion = apiVersion;
         return this;
      }

      public EnterpriseServiceTOBuilder withVersion(String version) {
         this.version = version;
         return this;
      }

      public EnterpriseServiceTOBuilder withState(String state) {
         this.state = state;
         return this;
      }

      public EnterpriseServiceTOBuilder withServiceData(String serviceData) {
         this.serviceData = serviceData;
         return this;
      }

      public EnterpriseServiceTOBuilder withOAuth2Client(String oauth2Client) {
         this.oauth2Client = oauth2Client;
         return this;
      }

      @Override
      public EnterpriseServiceTO build() {
         EnterpriseServiceTO enterpriseServiceTO = new EnterpriseServiceTO();
         enterpriseServiceTO.setHostName(hostName);
         enterpriseServiceTO.setEnterpriseServiceUUID(enterpriseServiceUUID);
         enterpriseServiceTO.setServiceType(serviceType);
         enterpriseServiceTO.setVersion(version);
         enterpriseServiceTO.setApiVersion(apiVersion);
         enterpriseServiceTO.setState(state);
         enterpriseServiceTO.setServiceData(serviceData);
         enterpriseServiceTO.setOauth2Client(oauth2Client);
         return enterpriseServiceTO;
      }
   }
}
