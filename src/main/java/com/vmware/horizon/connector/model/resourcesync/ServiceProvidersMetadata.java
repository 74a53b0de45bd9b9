/*
 * Stores a metadata string for each service provider server in a map keyed by the lower-cased
 * server name, so adding and looking up ignore case. equals and hashCode compare the whole map,
 * values included, while toString prints only the keys.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the metadata of the service providers, keyed by lower-cased server name.
 */
@JsonIgnoreProperties(
      ignoreUnknown = true
)
public class ServiceProvidersMetadata implements Serializable {
   /**
    * Starts empty. setServiceProvidersMetadataMap installs the given map as is without
    * lower-casing its keys, so getServerMetadata does not find an entry stored under a mixed-case
    * key.
    */
   private Map<String, String> serviceProvidersMetadataMap = new HashMap<>();
   
   public Map<String, String> getServiceProvidersMetadataMap() {
      return serviceProvidersMetadataMap;
   }

   public void setServiceProvidersMetadataMap(Map<String, String> serviceProvidersMetadataMap) {
      this.serviceProvidersMetadataMap = serviceProvidersMetadataMap;
   }

   /**
    * Lower-cases with the default locale, so adding "Host" after "host" overwrites the earlier
    * entry, and a null serverName throws NullPointerException.
    */
   public void addServerMetadataToMap(String serverName, String metadata) {
      serviceProvidersMetadataMap.put(serverName.toLowerCase(), metadata);
   }
   
   /**
    * Converts the name the same way, so getServerMetadata("HOST") finds an entry added as "host";
    * it returns null when the name is absent.
    */
   public String getServerMetadata(String serverName) {
      return serviceProvidersMetadataMap.get(serverName.toLowerCase());
   }

   @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ServiceProvidersMetadata that = (ServiceProvidersMetadata) o;

      return serviceProvidersMetadataMap != null ? serviceProvidersMetadataMap.equals(that.serviceProvidersMetadataMap) : that.serviceProvidersMetadataMap == null;
   }

   @Override public int hashCode() {
      return serviceProvidersMetadataMap != null ? serviceProvidersMetadataMap.hashCode() : 0;
   }

   @Override public String toString() {
      return "ServiceProvidersMetadata{" +
            "serviceProvidersMetadataMap.keySet=" + StringUtils.join(serviceProvidersMetadataMap.keySet(), ", ") +
            '}';
   }
}
