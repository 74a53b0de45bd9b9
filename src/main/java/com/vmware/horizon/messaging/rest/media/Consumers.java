/*
 * Wraps a list of Consumer items as one listing document with its own media type name, handing the
 * list to the base listing class through setItems.
 */
package com.vmware.horizon.messaging.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Consumers extends AbstractListingMedia<Consumer> {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.consumer.list+json";

   /**
    * Private no-argument constructor, kept for reflective creation.
    */
   @SuppressWarnings("unused")
   private Consumers() {
   }

   public Consumers(List<Consumer> consumerList) {
      this();
      setItems(consumerList);
   }
}
