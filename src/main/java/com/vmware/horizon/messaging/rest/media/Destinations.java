/*
 * Wraps a list of Destination items as one listing document under its own media type name; the
 * public constructor hands the list to the base class with setItems.
 */
package com.vmware.horizon.messaging.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Destinations extends AbstractListingMedia<Destination> {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.destination.list+json";

   /**
    * Kept for reflective creation only.
    */
   @SuppressWarnings("unused")
   private Destinations() {
   }

   public Destinations(List<Destination> destinationList) {
      this();
      setItems(destinationList);
   }
}
