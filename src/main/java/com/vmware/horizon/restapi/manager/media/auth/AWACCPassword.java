/*
 * Media type holding one enabled flag, fixed once built because the class has no setter and its
 * only public constructor takes the flag.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AWACCPassword extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.aw.accpassword+json";

   private boolean enabled;

   private AWACCPassword() {
      // Empty constructor
   }

   /**
    * Callers must choose the flag, because the private no-argument constructor can't be called
    * from outside.
    */
   public AWACCPassword(boolean enabled) {
      this();
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return enabled;
   }
}
