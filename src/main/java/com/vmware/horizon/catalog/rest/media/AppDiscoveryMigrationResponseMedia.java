/*
 * Response body for an app discovery migration request. It carries a single status string, set
 * through the constructor or the setter.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AppDiscoveryMigrationResponseMedia extends AbstractMediaType
{

   /**
    * Free-form status text; no set of allowed values is enforced here.
    */
   private String status;

   public AppDiscoveryMigrationResponseMedia()
   {
   }

   public AppDiscoveryMigrationResponseMedia(String statusParam)
   {
      status = statusParam;
   }

   public String getStatus()
   {
      return status;
   }

   public void setStatus(String status)
   {
      this.status = status;
   }

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.app.discovery.migration.tenants.response+json";

}
