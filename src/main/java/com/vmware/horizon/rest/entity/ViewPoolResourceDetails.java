package com.vmware.horizon.rest.entity;

/**
 * An entity bean providing details of a single resource.
 */
public class ViewPoolResourceDetails extends ViewResourceDetails {

   /**
    * Reuses ViewPool.TYPE so that details and pool carry the same type string.
    */
   public ViewPoolResourceDetails() {
      setType(ViewPool.TYPE);
   }
}
