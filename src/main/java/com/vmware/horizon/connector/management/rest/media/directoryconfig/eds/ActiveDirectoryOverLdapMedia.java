/*
 * Body for a directory of the AD over LDAP kind, sent under MEDIA_TYPE_NAME in the v2.0 XML
 * namespace; alongside the inherited enterprise-service fields and photo sync profile link, it
 * carries the Active Directory settings.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.directoryconfig.ActiveDirectoryConfigurationTO;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Ad over Ldap directory configuration object for directory CRUD operations.")
public class ActiveDirectoryOverLdapMedia extends AbstractDirectoryConfigurationMedia {
   /**
    * Version that corresponds with version 2 of the REST API.
    */
   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.ldap.v2+json";

   /**
    * Flattened by Jackson: the settings' properties appear directly in the JSON object, so their
    * names must not clash with the inherited properties.
    */
   @JsonUnwrapped
   private ActiveDirectoryConfigurationTO activeDirectoryConfigurationTO;

   public ActiveDirectoryConfigurationTO getActiveDirectoryConfigurationTO() {
      return activeDirectoryConfigurationTO;
   }

   public void setActiveDirectoryConfigurationTO(ActiveDirectoryConfigurationTO activeDirectoryConfigurationTO) {
      this.activeDirectoryConfigurationTO = activeDirectoryConfigurationTO;
   }
}
