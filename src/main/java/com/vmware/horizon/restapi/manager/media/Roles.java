/*
 * List media type for Role items. The constructor hands the given list to the inherited setItems.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.List;

public class Roles extends AbstractListingMedia<Role> {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.role.list+json";

   private Roles() {
   }

   public Roles(List<Role> roles) {
      this();
      this.setItems(roles);
   }
}
