/*
 * Models an application as a Pool of type APPLICATION, built either from an existing
 * CanonicalObject or from a REST Application that is cast to ViewApp and handed to initialize.
 * ATTRIBUTES lists the attribute names read for it. The icon bytes and icon hash are separate
 * fields set after construction. FROM_VIEW_POOL wraps the Application constructor as a Guava
 * Function so a whole collection can be converted.
 */
package com.vmware.horizon.dirsync.model.view;

import com.google.common.base.Function;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Pool;
import com.vmware.horizon.rest.entity.Application;
import com.vmware.horizon.rest.entity.ViewApp;

import javax.annotation.Nonnull;

public class ViewAppCanonicalObject extends Pool {

   public static final String ICON_ATTRIBUTE = "pae-IconDN";

   public static final String[] ATTRIBUTES = { "distinguishedName", "cn",
      "member", "pae-DisplayName", "description", "pae-Servers",
      "pae-ServerProtocolAllowOverride", "pae-ServerProtocolDefault",
      "pae-ServerProtocolLevel", "pae-Disabled", ICON_ATTRIBUTE };

   private byte[] icon;

   private String iconHash;

   public String getIconHash() {
      return this.iconHash;
   }

   public void setIconHash(final String iconHash) {
      this.iconHash = iconHash;
   }

   public ViewAppCanonicalObject(final CanonicalObject o) {
      super(o);
   }

   /**
    * This works only when the runtime object is a ViewApp; otherwise the cast throws
    * ClassCastException before initialize runs.
    */
   public ViewAppCanonicalObject(final Application application) {
      // ViewApp is not in Application's type hierarchy, so cast through Object
      ViewApp viewApp = (ViewApp) (Object) application;
      this.initialize(viewApp);
   }

   @Override
   public final String getType() {
      return "APPLICATION";
   }

   public byte[] getIcon() {
      return this.icon;
   }

   public void setIcon(final byte[] icon) {
      this.icon = icon;
   }

   public static Function<Application, ViewAppCanonicalObject> FROM_VIEW_POOL =
         new Function<Application, ViewAppCanonicalObject>() {

            @Override
            public ViewAppCanonicalObject apply(@Nonnull final Application from) {
               return new ViewAppCanonicalObject(from);
            }
         };
}
