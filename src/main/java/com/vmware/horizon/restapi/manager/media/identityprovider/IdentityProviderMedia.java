/*
 * Wraps one integer identity provider id as a media object. The no-arg constructor leaves the id
 * at 0, and the class has no setter to change it.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class IdentityProviderMedia extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.identity.provider.media+json";
   private int idpId;

   public IdentityProviderMedia() {
   }

   public IdentityProviderMedia(final int idpId) {
      this.idpId = idpId;
   }

   public int getIdpId() {
      return idpId;
   }
}
