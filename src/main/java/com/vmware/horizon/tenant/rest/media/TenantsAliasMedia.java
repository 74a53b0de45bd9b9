/*
 * Carries a map from each tenant alias to its tenant as a media type. The public constructor and
 * the setter store the caller's map reference directly, replacing the initial empty HashMap. Later
 * changes to that map therefore show through this object, and a null argument leaves the field
 * null.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Tenants alias mapping.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantsAliasMedia extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenantalias.list+json";

   /**
    * Maps each tenant alias to its tenant.
    */
   private Map<String, String> tenantAliasToTenant = new HashMap<String, String>();

   /**
    * Only this path keeps the initial empty HashMap, so an instance built by a binder starts with
    * an empty map rather than null.
    */
   private TenantsAliasMedia() {
      super();
   }

   public TenantsAliasMedia(final Map<String, String> tenantAliasMap) {
      super();
      this.tenantAliasToTenant = tenantAliasMap;

   }

   public Map<String, String> getTenantAliasToTenant() {
      return tenantAliasToTenant;
   }

   public void setTenantAliasToTenant(Map<String, String> tenantAliasToTenant) {
      this.tenantAliasToTenant = tenantAliasToTenant;
   }
}
