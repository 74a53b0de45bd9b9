/*
 * Mutable holder for the settings of one SecurID setup: internal and external host names,
 * configuration and node secret content in Base64 text, and the file names for each. The class has
 * only plain getters and setters and does no checking, encoding or decoding.
 */
package com.vmware.horizon.auth.securid;

/**
 * Implements a simple POJO for the SecurIDConfig block.
 */
public class SecurIDConfig {

   private String internalHostName;
   private String externalHostName;
   /**
    * Base64 text as supplied; nothing here decodes it or checks it against configFileName.
    */
   private String configBase64;
   /**
    * Base64 text of the node secret; it is stored and returned unchanged, like the other fields.
    */
   private String nodeSecretBase64;
   private String configFileName;
   private String nodeSecretFileName;

   public String getInternalHostname() {
      return internalHostName;
   }

   public String getExternalHostname() {
      return externalHostName;
   }

   public String getConfigBase64() {
      return configBase64;
   }

   public String getNodeSecretBase64() {
      return nodeSecretBase64;
   }

   public String getConfigFileName() {
      return configFileName;
   }

   public String getNodeSecretFileName() {
      return nodeSecretFileName;
   }

   public void setInternalHostName(String hostname) {
      internalHostName = hostname;
   }

   public void setExternalHostName(String hostname) {
      externalHostName = hostname;
   }

   public void setConfigBase64(String configBase64) {
      this.configBase64 = configBase64;
   }

   public void setNodeSecretBase64(String secretBase64) {
      nodeSecretBase64 = secretBase64;
   }

   public void setConfigFileName(String configFileName) {
      this.configFileName = configFileName;
   }

   public void setNodeSecretFileName(String secretFileName) {
      nodeSecretFileName = secretFileName;
   }

}
