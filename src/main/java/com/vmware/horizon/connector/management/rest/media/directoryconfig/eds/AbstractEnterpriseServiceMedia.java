package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.EnterpriseServicesInfoTO;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.AbstractDirectory;

/**
 * This is abstract base class for eds service media.
 * This class can have common fields that's required for this type of media objects.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractEnterpriseServiceMedia extends AbstractDirectory {

   /**
    * Unwrapped, so the enterprise service fields appear at the top level of the media JSON instead
    * of nested under a property name.
    */
   @JsonUnwrapped
   private EnterpriseServicesInfoTO enterpriseServicesInfoTO;

   /**
    * Defaults to false. Under NON_NULL inclusion it is left out of JSON only if a caller sets it
    * to null.
    */
   private Boolean isPasswordAuthEnabled = false;

   public EnterpriseServicesInfoTO getEnterpriseServicesInfoTO() {
      return enterpriseServicesInfoTO;
   }

   public void setEnterpriseServicesInfoTO(EnterpriseServicesInfoTO enterpriseServicesInfoTO) {
      this.enterpriseServicesInfoTO = enterpriseServicesInfoTO;
   }

   public Boolean isPasswordAuthEnabled() {
      return isPasswordAuthEnabled;
   }

   public void setPasswordAuthEnabled(Boolean passwordAuthEnabled) {
      isPasswordAuthEnabled = passwordAuthEnabled;
   }
}
