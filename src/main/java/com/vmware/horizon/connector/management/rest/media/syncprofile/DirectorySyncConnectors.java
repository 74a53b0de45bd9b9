/*
 * Carries the list of sync connector identifiers chosen for a directory sync profile. Jackson
 * creates it through the annotated constructor, binding the syncConnectors property, and the
 * getter hands the list back. It extends AbstractSyncProfileInfo.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representation of Sync Connectors selected in a sync profile.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectorySyncConnectors extends AbstractSyncProfileInfo {

   /**
    * Content type identifier for the sync-connector selection of a directory sync profile.
    */
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon." +
         "manager.connector.management.directory.sync.profile.syncconnectors+json";

   @Nonnull
   private List<String> syncConnectors;

   /**
    * Private, so code outside the class must supply a list, while reflective creation can still
    * use it and leave the list null.
    */
   private DirectorySyncConnectors() {
   }

   @JsonCreator
   public DirectorySyncConnectors(@JsonProperty("syncConnectors") List<String> syncConnectors) {
      this.syncConnectors = syncConnectors;
   }

   public List<String> getSyncConnectors() {
      return syncConnectors;
   }
}
