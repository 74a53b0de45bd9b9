package com.vmware.horizon.entitlement.model;

/**
 * Defines the deployment type of the application on the user portal
 */
public enum ActivationPolicy {
   /**
    * Constant names are the wire values; the API lists them as "AUTOMATIC,USER_ACTIVATED".
    */
   USER_ACTIVATED,
   AUTOMATIC
}
