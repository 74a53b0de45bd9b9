/*
 * Extends the generic RESTResponse with a map from ResourceType to a Boolean availability flag.
 * Each constructor passes success, status and message up to the parent, and only the four-argument
 * form sets the map.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vmware.horizon.common.api.components.entitlements.ResourceType;

import java.util.Map;

public class ModuleAvailabilityRESTResponse extends RESTResponse {

   /**
    * With NON_NULL inclusion the availabilities key is left out of the JSON when the map is null,
    * as it is after all but the four-argument constructor.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
   Map<ResourceType, Boolean> availabilities;
   
   public ModuleAvailabilityRESTResponse() {
   }
   
   public ModuleAvailabilityRESTResponse(Boolean success) {
      super(success);
   }
   
   public ModuleAvailabilityRESTResponse(Boolean success, Integer status, String message) {
      super(success, status, message);
   }
   
   public ModuleAvailabilityRESTResponse(Boolean success, Integer status, String message, Map<ResourceType, Boolean> availabilities) {
      super(success, status, message);
      this.availabilities = availabilities;
   }

   public Map<ResourceType, Boolean> getAvailabilities() {
      return availabilities;
   }

   public void setAvailabilities(Map<ResourceType, Boolean> availabilities) {
      this.availabilities = availabilities;
   }

}
