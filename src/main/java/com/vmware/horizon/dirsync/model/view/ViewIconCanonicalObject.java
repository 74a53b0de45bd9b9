/*
 * Models an icon as a Pool of type ICON whose only listed attribute is the icon data. ICON_DN is
 * the same attribute name as ViewAppCanonicalObject.ICON_ATTRIBUTE, which that class lists among
 * its attributes.
 */
package com.vmware.horizon.dirsync.model.view;

import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Pool;

/**
 * Contains attributes for an icon imported from Horizon Connection Server.
 */
public class ViewIconCanonicalObject extends Pool {

   public static final String ICON_DN = "pae-IconDN";
   public static final String ICON_ATTRIBUTE = "pae-IconData";

   public static final String[] ATTRIBUTES = {
      ICON_ATTRIBUTE };

   public ViewIconCanonicalObject(final CanonicalObject o) {
      super(o);
   }

   @Override
   public final String getType() {
      return "ICON";
   }
}
