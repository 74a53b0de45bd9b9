/*
 * Media type wrapping a list of allowed redirect strings. Unlike the flag types, it is mutable: it
 * has a public no-argument constructor and a setter, so it can be created empty and filled later.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AllowedRedirects extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authsettings.allowedredirects+json";

   private List<String> allowedRedirects;

   public AllowedRedirects() {
      // Empty constructor
   }

   /**
    * Stores the given list reference as it is; a null list stays null.
    */
   public AllowedRedirects(List<String> allowedRedirects) {
      this();
      this.allowedRedirects = allowedRedirects;
   }

   public List<String> getAllowedRedirects() {
      return allowedRedirects;
   }

   public void setAllowedRedirects(List<String> allowedRedirects) {
      this.allowedRedirects = allowedRedirects;
   }
}
