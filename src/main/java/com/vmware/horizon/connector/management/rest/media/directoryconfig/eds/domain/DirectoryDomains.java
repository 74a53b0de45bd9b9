/*
 * Lists directory domains as one body under MEDIA_TYPE_NAME, with the entries held by the
 * inherited listing base.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.domain;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Listing of directory domains.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectoryDomains extends AbstractListingMedia<DirectoryDomain> {
   /**
    * Version that corresponds with version 2 of the REST API.
    */
   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list.v2+json";

   private DirectoryDomains() {
   }

   /**
    * Runs the private constructor first, then passes the given list to the inherited setItems to
    * become the listing's items.
    */
   public DirectoryDomains(List<DirectoryDomain> directoryDomains) {
      this();
      setItems(directoryDomains);
   }
}
