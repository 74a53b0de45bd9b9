/*
 * Wraps a list of DirectoryService entries as one body under MEDIA_TYPE_NAME, bound in the v2.0
 * XML namespace, with unknown JSON properties ignored on read.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class contains a list of eds objects that is returned when user search for eds's
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryServicesMedia extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds+json";

   private List<DirectoryService> directoryServices;

   /**
    * For reflective binders, which create an empty instance and then call setDirectoryServices;
    * until then the list is null.
    */
   @SuppressWarnings("unused")
   private DirectoryServicesMedia() {
   }

   /**
    * Keeps the caller's list itself, not a copy.
    */
   public DirectoryServicesMedia(List<DirectoryService> directoryServices) {
      this.directoryServices = directoryServices;
   }

   public List<DirectoryService> getDirectoryServices() {
      return directoryServices;
   }

   public void setDirectoryServices(List<DirectoryService> directoryServices) {
      this.directoryServices = directoryServices;
   }
}
