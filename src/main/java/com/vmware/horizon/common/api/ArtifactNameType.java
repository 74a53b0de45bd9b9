/*
 * Enumerates artifact kinds, each carrying a fixed string that toString returns in place of the
 * constant name.
 */
package com.vmware.horizon.common.api;

public enum ArtifactNameType {
   ICON("icon"),
   ORG_NAME("orgName"),
   CERT("cert"),
   METADATA_URL("metadataURL"),
   METADATA("metadata"),
   OP_END_POINT("opEndPoint"),
   MAPPED_ATRIBUTE("mappedAtribute"),
   SP_INTEGRATION_LINK("spIntegrationLink"),
   ORG_CONFIG("orgconfig"),
   EMAIL_TEMPLATE("EmailTemplateConfig");

   ArtifactNameType(String name){
      this.name = name;
   }

   public String toString() {
      return name;
   }
   /**
    * Set only by the constructor; the values differ in case style, e.g. "orgconfig" and
    * "EmailTemplateConfig".
    */
   String name;
}
