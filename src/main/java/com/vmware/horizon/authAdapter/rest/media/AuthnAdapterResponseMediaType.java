/*
 * Response counterpart of the request wrapper: it holds one authentication adapter response as a
 * JAXB root element under the same hws v2.0 namespace, sent as the vendor JSON response media
 * type.
 */
package com.vmware.horizon.authAdapter.rest.media;

import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthnAdapterResponseMediaType extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.authAdapter.response+json";
   private AuthnAdapterResponse authnAdapterResponse;

   /**
    * JAXB needs this constructor to create an empty wrapper when unmarshalling. It is private so
    * application code must supply a response.
    */
   @SuppressWarnings("unused")
   private AuthnAdapterResponseMediaType()
   {
   }

   public AuthnAdapterResponseMediaType(AuthnAdapterResponse authnAdapterResponse)
   {
      this.authnAdapterResponse = authnAdapterResponse;
   }

   public AuthnAdapterResponse getAuthnAdapterResponse()
   {
      return this.authnAdapterResponse;
   }

   public void setAuthnAdapterResponse(AuthnAdapterResponse authnAdapterResponse)
   {
      this.authnAdapterResponse = authnAdapterResponse;
   }
}
