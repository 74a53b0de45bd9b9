/*
 * Enumerates the kinds of application resource, each constant paired with a public string code in
 * resourceType; most codes equal the constant's name, but not all, so code needing the stored
 * string should read resourceType rather than name() or toString().
 */
package com.vmware.horizon.common.api.components.entitlements;

/**
 * ResourceType represents the different types of applications available in VWG (VMware Workspace)
 */
public enum ResourceType {
   SAAS("SAAS"),
   /**
    * The code here differs from the constant name: APPBLAST carries "BROWSER", just as
    * REFERRED_MOBILE_APP and HOSTED_MOBILE_APP below carry shortened codes.
    */
   APPBLAST("BROWSER"),
   VIEW("VIEW"),
   VIEWAPP("VIEWAPP"),
   THINAPP("THINAPP"),
   APPV("APPV"),
   @Deprecated MOBILE("MOBILE"),
   DATA("DATA"),
   @Deprecated REFERRED_MOBILE_APP("REFERRED_MOBILE"),
   @Deprecated HOSTED_MOBILE_APP("HOSTED_MOBILE"),
   @Deprecated VVP_IMAGE("VVP_IMAGE"),
   XENAPP("XENAPP"),
   XENAPPDELIVERYGROUP("XENAPPDELIVERYGROUP"),
   EXCHANGE_CONFIG("EXCHANGE_CONFIG"),
   WEBAPPLINK("WEBAPPLINK"),
   DESKTONE("DESKTONE"),
   NATIVEAPP("NATIVEAPP");
   
   /**
    * Public and final, set once per constant by the constructor; enum toString() still returns the
    * constant name, not this value.
    */
   public final String resourceType;

   private ResourceType(String resourceType)
   {
      this.resourceType = resourceType;
   }
}
