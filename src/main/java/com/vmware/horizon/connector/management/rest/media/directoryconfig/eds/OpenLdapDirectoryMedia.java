/*
 * Body for an OpenLdap directory under MEDIA_TYPE_NAME. Unlike the two AD media, it extends the
 * enterprise-service base directly, so it has no photo sync profile link accessors, only the
 * inherited fields plus the OpenLdap settings.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.directoryconfig.OpenLdapDirectoryConfigurationTO;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "OpenLdap directory configuration object for directory CRUD operations.")
public class OpenLdapDirectoryMedia extends AbstractEnterpriseServiceMedia {
   /**
    * Version that corresponds with version 2 of the REST API.
    */
   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json";

   /**
    * Unwrapped into the same JSON object as the inherited fields, so a client sends and receives
    * the OpenLdap settings as top-level properties.
    */
   @JsonUnwrapped
   private OpenLdapDirectoryConfigurationTO openLdapDirectoryConfigurationTO;

   public OpenLdapDirectoryConfigurationTO getOpenLdapDirectoryConfigurationTO() {
      return openLdapDirectoryConfigurationTO;
   }

   public void setOpenLdapDirectoryConfigurationTO(OpenLdapDirectoryConfigurationTO openLdapDirectoryConfigurationTO) {
      this.openLdapDirectoryConfigurationTO = openLdapDirectoryConfigurationTO;
   }
}
