/*
 * Listing media type for AuthMethod items. The list lives in the AbstractListingMedia parent, and
 * this class only adds the media type name and a constructor that hands the list to that parent.
 */
package com.vmware.horizon.restapi.manager.media.authmethod;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthMethods extends AbstractListingMedia<AuthMethod> {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authmethod.list+json";

   private AuthMethods() {
      // Empty constructor
   }

   public AuthMethods(List<AuthMethod> authMethodList) {
      this();
      setItems(authMethodList);
   }
}
