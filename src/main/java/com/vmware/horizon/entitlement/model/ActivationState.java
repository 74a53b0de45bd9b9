package com.vmware.horizon.entitlement.model;

import io.swagger.annotations.ApiModel;

/**
 * Describes the current state of a catalog item on the user's portal
 */

@ApiModel(
      description = "The catalog item activation state on the user portal"
)
public enum ActivationState {

   /**
    * Initial state of any catalog item - manually activated
    */
   NOT_ACTIVATED,

   /**
    * Declaration order fixes ordinal() and compareTo, so reordering constants changes any ordering
    * or stored ordinal built on them.
    */
   ACTIVATION_REQUESTED,

   /**
    * ACTIVATION_FAILED and DEACTIVATION_FAILED indicate that the activation has
    * finished and an error occured.
    *
    */
   ACTIVATION_IN_PROGRESS,
   ACTIVATION_FAILED,

   /**
    * State of any catalog item after it has been activated
    */
   ACTIVATED,

   DEACTIVATION_REQUESTED,
   DEACTIVATION_IN_PROGRESS,
   DEACTIVATION_FAILED,

   /**
    * State of any catalog item either automatically or manually deactivated
    */
   DEACTIVATED
}
