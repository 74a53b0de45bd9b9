/*
 * Wraps an enterprise service configuration request transfer object as a REST media type, so that
 * a request body of this media type can be bound to it. The field is unwrapped for Jackson, so the
 * transfer object's properties sit at the top level of the JSON instead of under a nested field
 * name.
 */
package com.vmware.horizon.connector.management.rest.media.enterpriseservice.configuration;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.enterpriseservice.configuration.EnterpriseServiceConfigurationRequestTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

/**
 * Media to represent enterprise service configuration request
 */
@ApiModel(description = "Represents request object for downloading Enterprise Services Configuration.")
public class EnterpriseServiceConfigurationRequestMedia extends AbstractMediaType {
   /**
    * Content type string under which this media is read, built by joining two literal halves.
    */
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
         "enterprise.service.configuration.request+json";

   @JsonUnwrapped
   private EnterpriseServiceConfigurationRequestTO enterpriseServiceConfigurationRequestTO;

   /**
    * Leaves the wrapped object null, so Jackson can create the instance first and then fill in the
    * unwrapped properties.
    */
   public EnterpriseServiceConfigurationRequestMedia() {
   }

   public EnterpriseServiceConfigurationRequestMedia(EnterpriseServiceConfigurationRequestTO enterpriseServiceConfigurationRequestTO) {
      this.enterpriseServiceConfigurationRequestTO = enterpriseServiceConfigurationRequestTO;
   }

   /**
    * Returns null when the object was built with the no-arg constructor and no properties were
    * bound.
    */
   public EnterpriseServiceConfigurationRequestTO getEnterpriseServiceConfigurationRequestTO() {
      return enterpriseServiceConfigurationRequestTO;
   }
}
