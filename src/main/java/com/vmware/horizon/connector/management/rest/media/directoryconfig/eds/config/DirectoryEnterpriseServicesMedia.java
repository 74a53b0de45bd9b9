/*
 * Pairs one directory configuration id with a list of enterprise service objects as a body under
 * MEDIA_TYPE_NAME. The public constructor fills both fields, the setters let a binder or caller
 * replace either, and unknown JSON properties are skipped on read instead of failing.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class contains a list of eds objects that is returned when user search for eds's
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryEnterpriseServicesMedia extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds.details+json";

   private UUID directoryConfigId;
   private List<EnterpriseServiceTO> enterpriseServiceTOList;

   /**
    * No-argument constructor for reflective creation by the JSON and XML binders, which then fill
    * the fields through the setters; until then both fields are null.
    */
   @SuppressWarnings("unused")
   private DirectoryEnterpriseServicesMedia() {
   }

   /**
    * Stores the given list reference as is, so later changes to that list show through the getter.
    */
   public DirectoryEnterpriseServicesMedia(UUID directoryConfigId, List<EnterpriseServiceTO> enterpriseServiceTOList) {
      this.directoryConfigId = directoryConfigId;
      this.enterpriseServiceTOList = enterpriseServiceTOList;
   }

   public UUID getDirectoryConfigId() {
      return directoryConfigId;
   }

   public void setDirectoryConfigId(UUID directoryConfigId) {
      this.directoryConfigId = directoryConfigId;
   }

   public List<EnterpriseServiceTO> getEnterpriseServiceTOList() {
      return enterpriseServiceTOList;
   }

   public void setEnterpriseServiceTOList(List<EnterpriseServiceTO> enterpriseServiceTOList) {
      this.enterpriseServiceTOList = enterpriseServiceTOList;
   }
}
