/*
 * Wraps a pending auto-discovery domain transfer object as a media type, flattening its properties
 * into this object's JSON through @JsonUnwrapped. The class-level NON_NULL rule drops null-valued
 * properties from the output. AutoDiscoveryDomains uses this type for both its registered and
 * pending lists.
 */
package com.vmware.horizon.tenant.rest.media.autodiscovery;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.autodiscovery.AutoDiscoveryPendingDomainTO;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryDomain extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.autodiscovery.domain+json";

   @JsonUnwrapped
   private AutoDiscoveryPendingDomainTO pendingDomainTO;

   private AutoDiscoveryDomain() {
   }
   
   public AutoDiscoveryDomain(@Nonnull AutoDiscoveryPendingDomainTO pendingDomainTO) {
      this.pendingDomainTO = pendingDomainTO;
   }

   public AutoDiscoveryPendingDomainTO getPendingDomainTO() {
      return pendingDomainTO;
   }

}
