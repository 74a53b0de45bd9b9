/*
 * Request body asking for app discovery migration of the tenants named in a single string, with a
 * flag for rerunning. The no-arg constructor is used when the body is unmarshalled.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AppDiscoveryMigrationRequestMedia extends AbstractMediaType
{

   /**
    * Held as one string; any splitting into individual tenants happens outside this class.
    */
   private String tenants;
   /**
    * Defaults to true, so a payload that omits "rerun" still requests a rerun. The field is
    * package-private.
    */
   boolean rerun = true;

   public AppDiscoveryMigrationRequestMedia()
   {
   }

   public AppDiscoveryMigrationRequestMedia(String tenantsParam, boolean rerunParam)
   {
      tenants = tenantsParam;
      rerun = rerunParam;
   }

   public String getTenants()
   {
      return tenants;
   }

   public void setTenants(String tenants)
   {
      this.tenants = tenants;
   }

   public boolean isRerun()
   {
      return rerun;
   }

   public void setRerun(boolean rerun)
   {
      this.rerun = rerun;
   }

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.app.discovery.migration.tenants.request+json";

}
