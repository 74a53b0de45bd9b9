/*
 * Lists tenant configuration responses in the items list of the base listing type, exposing it
 * under the tenantConfigs name instead of items.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of tenant configurations.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantsConfigResponse extends AbstractListingMedia<TenantConfigResponse> {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.config.list+json";

   public TenantsConfigResponse() {
      super();
   }

   /**
    * Copies the given elements into the lazily created backing list. A null argument makes addAll
    * throw NullPointerException.
    */
   public TenantsConfigResponse(List<TenantConfigResponse> tenantConfigResponses) {
      this();
      getTenantConfigs().addAll(tenantConfigResponses);
   }

   /**
    * Creates the items list on first access, so neither the constructor nor callers get null here.
    * The list returned is the live backing list, so adding to it changes the response.
    */
   public List<TenantConfigResponse> getTenantConfigs() {
      if (items == null) {
         items = new ArrayList<TenantConfigResponse>();
      }
      return items;
   }

   public void setTenantConfigs(List<TenantConfigResponse> tenantConfigs) {
      this.items = tenantConfigs;
   }

   /**
    * Hidden from Jackson so the same list is written only once, as tenantConfigs rather than also
    * as items.
    */
   @JsonIgnore
   @Override
   public List<TenantConfigResponse> getItems() {
      return super.getItems();
   }

}
