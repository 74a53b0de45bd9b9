/*
 * Wraps one authentication adapter request in a JAXB root element under the hws v2.0 namespace, so
 * it can travel as the vendor JSON media type named below.
 */
package com.vmware.horizon.authAdapter.rest.media;

import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthnAdapterRequestMediaType extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authAdapter.request+json";
   private AuthnAdapterRequest authnAdapterRequest;

   /**
    * JAXB calls this no-argument constructor by reflection when unmarshalling. Keeping it private
    * steers callers to the constructor that takes a request.
    */
   @SuppressWarnings("unused")
   private AuthnAdapterRequestMediaType()
   {
   }

   public AuthnAdapterRequestMediaType(AuthnAdapterRequest authnAdapterRequest)
   {
      this.authnAdapterRequest = authnAdapterRequest;
   }

   public AuthnAdapterRequest getAuthnAdapterRequest()
   {
      return this.authnAdapterRequest;
   }

   public void setAuthnAdapterRequest(AuthnAdapterRequest authnAdapterRequest)
   {
      this.authnAdapterRequest = authnAdapterRequest;
   }
}
