/*
 * Body for a directory of the AD over IWA kind, sent under MEDIA_TYPE_NAME in the v2.0 XML
 * namespace; it inherits the enterprise-service fields and the photo sync profile link, and adds
 * the IWA directory settings.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.directoryconfig.IwaDirectoryConfigurationTO;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Ad over IWA directory configuration object for directory CRUD operations.")
public class ActiveDirectoryOverIwaMedia extends AbstractDirectoryConfigurationMedia {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.iwa.v2+json";

   /**
    * Unwrapped, so the settings' properties sit at the top level of the JSON beside the inherited
    * ones rather than nested under a field name.
    */
   @JsonUnwrapped
   private IwaDirectoryConfigurationTO iwaDirectoryConfigurationTO;

   public IwaDirectoryConfigurationTO getIwaDirectoryConfigurationTO() {
      return iwaDirectoryConfigurationTO;
   }

   public void setIwaDirectoryConfigurationTO(IwaDirectoryConfigurationTO iwaDirectoryConfigurationTO) {
      this.iwaDirectoryConfigurationTO = iwaDirectoryConfigurationTO;
   }
}
