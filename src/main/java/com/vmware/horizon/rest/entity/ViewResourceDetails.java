package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.utils.launchclients.LaunchClientType;

import java.io.Serializable;
import java.util.List;

/**
 * Details common to View pool resources. Jackson serializes each field through its JsonProperty
 * annotation, including the private fields.
 */
public abstract class ViewResourceDetails extends ResourceDetails implements Serializable {

   /**
    * Fixed serialization version. Java serialization rejects a stream that was written with a
    * different value.
    */
   private static final long serialVersionUID = 1L;

   /**
    * A unique identifier for the type
    */
   @JsonProperty
   private String externalId;

   /**
    * Pool display name
    */
   @JsonProperty
   private String poolName;

   /**
    * The broker that will fulfill the machine connection request.
    */
   @JsonProperty
   private String viewBroker;

   /**
    * A description of type that resources in this pool describe
    */
   @JsonProperty
   private String poolType;

   /**
    * A description of source that resources in this pool describe
    */
   @JsonProperty
   private String poolSource;
   
   /**
    * The flag is set if Reset is allowed from the desktop pool settings
    */
   @JsonProperty
   private Boolean resetAllowed;
   
   /**
    * List of devices that VM is accessible from
    */
   @JsonProperty
   private List<String> clientTypes;
   
   /**
    * Starts as the NONE launch client name, so the field is null only when null is set explicitly.
    */
   @JsonProperty
   private String defaultLaunchClient = LaunchClientType.NONE.name();

   public String getExternalId() {
      return externalId;
   }

   public void setExternalId(String externalId) {
      this.externalId = externalId;
   }

   public String getPoolName() {
      return poolName;
   }

   public void setPoolName(String poolName) {
      this.poolName = poolName;
   }

   public String getViewBroker() {
      return viewBroker;
   }

   public void setViewBroker(String viewBroker) {
      this.viewBroker = viewBroker;
   }

   public String getPoolType() {
      return poolType;
   }

   public void setPoolType(String poolType) {
      this.poolType = poolType;
   }

   public String getPoolSource() {
      return poolSource;
   }

   public void setPoolSource(String poolSource) {
      this.poolSource = poolSource;
   }
   
   /**
    * Boxed, so the value can be null as well as true or false.
    */
   public Boolean getResetAllowed() {
      return resetAllowed;
   }

   public void setResetAllowed(Boolean resetAllowed) {
      this.resetAllowed = resetAllowed;
   }
   
   public List<String> getClientTypes() {
      return clientTypes;
   }

   public void setClientTypes(List<String> clientTypes) {
      this.clientTypes = clientTypes;
   }

   public String getDefaultLaunchClient() {
      return defaultLaunchClient;
   }

   public void setDefaultLaunchClient(String defaultLaunchClient) {
      this.defaultLaunchClient = defaultLaunchClient;
   }

}
