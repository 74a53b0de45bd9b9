/*
 * Response listing application UUIDs. The list is set once through the constructor and only read
 * afterwards.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This is response that has all application uuids..
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApplicationIdsResponse  extends AbstractMediaType
{
   /**
    * This constant is named MEDIA_TYPE, unlike the MEDIA_TYPE_NAME used by the other media
    * classes.
    */
   public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.catalog.list+json";
   private List<UUID> uuids;

   public ApplicationIdsResponse()
   {
   }

   /**
    * Constructor to set the application ids list
    */
   public ApplicationIdsResponse(List<UUID> uuidList)
   {
      // Stores the caller's list reference as given. There is no setter, so it can be null only if
      // null is passed in or the no-arg constructor is used.
      this.uuids = uuidList;
   }

   public List<UUID> getUuids()
   {
      return uuids;
   }

}
