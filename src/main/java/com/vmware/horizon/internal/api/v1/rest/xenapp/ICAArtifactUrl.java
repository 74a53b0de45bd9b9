/*
 * Holder for one ICA artifact URL; the no-argument constructor leaves it null.
 */
package com.vmware.horizon.internal.api.v1.rest.xenapp;

public class ICAArtifactUrl {
   private String icaArtifactUrl;

   public ICAArtifactUrl() {}

   public ICAArtifactUrl(String icaArtifactUrl) {
      this.icaArtifactUrl = icaArtifactUrl;
   }

   public String getIcaArtifactUrl() {
      return icaArtifactUrl;
   }
}
