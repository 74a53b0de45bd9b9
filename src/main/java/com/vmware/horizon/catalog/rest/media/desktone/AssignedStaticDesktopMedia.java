/*
 * Response media naming the static desktop pattern id and the static desktop id of an assignment;
 * both are fixed at construction and exposed only through getters.
 */
package com.vmware.horizon.catalog.rest.media.desktone;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class AssignedStaticDesktopMedia extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
      "application/vnd.vmware.horizon.manager.assigned.static.desktop.media+json";

   private String staticDesktopPatternId;
   private String staticDesktopId;

   /**
    * Leaves both ids null, and since this class has no setters they stay null through its own
    * methods.
    */
   public AssignedStaticDesktopMedia() {
   }

   public AssignedStaticDesktopMedia(String staticDesktopPatternId, String staticDesktopId) {
      this.staticDesktopPatternId = staticDesktopPatternId;
      this.staticDesktopId = staticDesktopId;
   }


   public String getStaticDesktopPatternId() {
      return staticDesktopPatternId;
   }

   public String getStaticDesktopId() {
      return staticDesktopId;
   }
}
