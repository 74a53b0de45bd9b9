/*
 * Media type holding a set of SAML context strings, which the setter can replace. Because it is a
 * set, duplicate contexts collapse by the given set's own equality rules.
 */
package com.vmware.horizon.restapi.manager.media.authmethod;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthSamlContext extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authsamlcontext+json";

   private Set<String> samlContexts;

   private AuthSamlContext() {
      // Empty constructor
   }

   /**
    * Assigns directly without calling this(), which makes no difference because that constructor
    * is empty.
    */
   public AuthSamlContext(Set<String> samlContexts) {
      this.samlContexts = samlContexts;
   }

   public Set<String> getSamlContexts() {
      return samlContexts;
   }

   public void setSamlContexts(Set<String> samlContexts) {
      this.samlContexts = samlContexts;
   }
}
