/*
 * Groups auto-discovery domains into a registered list and a pending list, each holding
 * AutoDiscoveryDomain wrappers. Both lists are set together by the public constructor and exposed
 * only through getters.
 */
package com.vmware.horizon.tenant.rest.media.autodiscovery;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryDomains extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.autodiscovery.domain.list+json";

   private List<AutoDiscoveryDomain> registeredDomains;
   private List<AutoDiscoveryDomain> pendingDomains;

   private AutoDiscoveryDomains() {
   }
   
   /**
    * Stores both list references as given, without copying. Under NON_NULL, a null list is left
    * out of the JSON, while an empty list is still written as an empty array.
    */
   public AutoDiscoveryDomains(List<AutoDiscoveryDomain> registeredDomainsDomains,
         List<AutoDiscoveryDomain> pendingDomains) {
      this();
      this.registeredDomains = registeredDomainsDomains;
      this.pendingDomains = pendingDomains;
   }

   public List<AutoDiscoveryDomain> getRegisteredDomains() {
      return registeredDomains;
   }

   public List<AutoDiscoveryDomain> getPendingDomains() {
      return pendingDomains;
   }

}
