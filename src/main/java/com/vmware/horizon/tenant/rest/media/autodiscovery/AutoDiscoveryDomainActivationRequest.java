/*
 * Wraps a domain activation transfer object as a request media type. @JsonUnwrapped places the
 * transfer object's properties at the top level of this object's JSON instead of under an
 * activationTokenTO key. The class-level NON_NULL rule omits null-valued properties.
 */
package com.vmware.horizon.tenant.rest.media.autodiscovery;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.autodiscovery.AutoDiscoveryDomainActivationTO;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryDomainActivationRequest extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.autodiscovery.domain.activation.request+json";

   @JsonUnwrapped
   private AutoDiscoveryDomainActivationTO activationTokenTO;

   private AutoDiscoveryDomainActivationRequest() {
   }
   
   public AutoDiscoveryDomainActivationRequest(@Nonnull AutoDiscoveryDomainActivationTO activationTokenTO) {
      this.activationTokenTO = activationTokenTO;
   }

   /**
    * Returns the same transfer object the constructor received, not a copy.
    */
   public AutoDiscoveryDomainActivationTO getActivationTokenTO() {
      return activationTokenTO;
   }

}
