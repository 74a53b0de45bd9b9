/*
 * Pairs the name of a communication channel service instance with a map from use case name to a
 * boolean status. Both fields are set only by the two-argument constructor; after the no-argument
 * one, both getters return null.
 */
package com.vmware.horizon.connector.management.model;

import java.util.Map;

import javax.annotation.Nonnull;

public class ConnCommunicationChannelStatusTO {

   @Nonnull
   private String commChannelServiceInstance;

   @Nonnull
   private Map<String, Boolean> usecaseStatus;

   public ConnCommunicationChannelStatusTO() {
   }

   public ConnCommunicationChannelStatusTO(String commChannelServiceInstance, Map<String, Boolean> usecaseStatus) {
      this.commChannelServiceInstance = commChannelServiceInstance;
      this.usecaseStatus = usecaseStatus;
   }

   @Nonnull
   public String getCommChannelServiceInstance() {
      return commChannelServiceInstance;
   }

   @Nonnull
   public Map<String, Boolean> getUsecaseStatus() {
      return usecaseStatus;
   }
}
