/*
 * Wraps the DomainRegisterResult of a domain activation as a response media type. Unlike the
 * request type, the field is not unwrapped, so the result appears nested under its property name.
 * NON_NULL drops it from the JSON when it is null.
 */
package com.vmware.horizon.tenant.rest.media.autodiscovery;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.autodiscovery.DomainRegisterResult;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryDomainActivationResponse extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.autodiscovery.domain.activation.response+json";

   private DomainRegisterResult domainRegisterResult;

   private AutoDiscoveryDomainActivationResponse() {
   }
   
   public AutoDiscoveryDomainActivationResponse(@Nonnull DomainRegisterResult domainRegisterResult) {
      this.domainRegisterResult = domainRegisterResult;
   }

   public DomainRegisterResult getDomainRegisterResult() {
      return domainRegisterResult;
   }

}
