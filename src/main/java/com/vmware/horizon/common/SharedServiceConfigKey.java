package com.vmware.horizon.common;

/**
 * This enum represents the application config keys that are defined and stored by each
 * micro service application definitions (OAuth client id, secret, etc). This structure
 * is globally used by various micro services.
 */
public enum SharedServiceConfigKey  {
   SERVICE_OAUTH_CLIENT_ID("client_id",false),
   SERVICE_OAUTH_CLIENT_SECRET("client_secret_encrypted",true),
   ROOT_TENANT_ID("root_tenant_id",false);

   /**
    * key is the name the value is stored under; sensitive is true only for the client secret.
    */
   private String key;
   private boolean sensitive;

   private SharedServiceConfigKey(String key, boolean sensitive) {
      this.key = key;
      this.sensitive = sensitive;
   }

   public String getKey() {
      return key;
   }

   public boolean isSensitive() {
      return sensitive;
   }
}
