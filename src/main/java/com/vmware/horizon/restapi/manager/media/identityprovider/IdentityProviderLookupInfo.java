/*
 * Carries a request IP string and a user store UUID as a media object. Both values are set only
 * through the two-argument constructor and read through getters, with no setters. The public
 * no-arg constructor leaves both values null.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

public class IdentityProviderLookupInfo extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.identity.provider.lookup.info+json";
   private String requestIp;
   private UUID userStoreUuid;

   /**
    * Leaves both fields null; the class has no setters, so the values cannot be set afterwards.
    */
   public IdentityProviderLookupInfo() {
   }

   public IdentityProviderLookupInfo(final String requestIp, final UUID userStoreUuid) {
      this.requestIp = requestIp;
      this.userStoreUuid = userStoreUuid;
   }

   public String getRequestIp() {
      return requestIp;
   }

   public UUID getUserStoreUuid() {
      return userStoreUuid;
   }
}
