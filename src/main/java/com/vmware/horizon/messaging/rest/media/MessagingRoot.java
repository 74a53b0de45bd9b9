/*
 * Entry document for the messaging API, publishing a URI for consumers, destinations, global
 * destinations, health, stats and allOk as links on the base media type. Each setter wraps its URI
 * in a Link and adds it under one relation constant. The paired getter reads back through getUri
 * with that same constant. The getters are JsonIgnore, so these URIs are not written as separate
 * JSON fields.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class MessagingRoot extends AbstractMediaType {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging+json";
   /**
    * Relation names passed to getUri and addLink. Each getter uses exactly the constant its setter
    * uses, so changing one value changes both sides together.
    */
   public final static String HW_MESSAGING_CONSUMERS = "hw-messaging-consumers";
   public final static String HW_MESSAGING_DESTINATIONS = "hw-messaging-destinations";
   public final static String HW_MESSAGING_GLOBAL_DESTINATIONS = "hw-messaging-global-destinations";
   public final static String HW_MESSAGING_HEALTH = "hw-messaging-health";
   public final static String HW_MESSAGING_STATS = "hw-messaging-stats";
   public final static String HW_MESSAGING_ALLOK = "hw-messaging-allOk";

   @JsonIgnore
   public URI getMessagingConsumersUri() {
      return super.getUri(HW_MESSAGING_CONSUMERS);
   }

   /**
    * Stores the URI as a Link under HW_MESSAGING_CONSUMERS through addLink; the other five setters
    * follow the same pattern with their own constant.
    */
   public void setMessagingConsumersUri(URI messagingConsumersUri) {
      super.addLink(HW_MESSAGING_CONSUMERS, new Link(messagingConsumersUri));
   }

   @JsonIgnore
   public URI getMessagingDestinationsUri() {
      return super.getUri(HW_MESSAGING_DESTINATIONS);
   }
   
   public void setMessagingDestinationsUri(URI messagingDestinationsUri) {
      super.addLink(HW_MESSAGING_DESTINATIONS, new Link(messagingDestinationsUri));
   }

   @JsonIgnore
   public URI getMessagingGlobalDestinationsUri() {
      return super.getUri(HW_MESSAGING_GLOBAL_DESTINATIONS);
   }
   
   public void setMessagingGlobalDestinationsUri(URI messagingGlobalDestinationsUri) {
      super.addLink(HW_MESSAGING_GLOBAL_DESTINATIONS, new Link(messagingGlobalDestinationsUri));
   }

   @JsonIgnore
   public URI getMessagingHealthUri() {
      return super.getUri(HW_MESSAGING_HEALTH);
   }
   
   public void setMessagingHealthUri(URI messagingHealthUri) {
      super.addLink(HW_MESSAGING_HEALTH, new Link(messagingHealthUri));
   }

   @JsonIgnore
   public URI getMessagingStatsUri() {
      return super.getUri(HW_MESSAGING_STATS);
   }
   
   public void setMessagingStatsUri(URI messagingStatsUri) {
      super.addLink(HW_MESSAGING_STATS, new Link(messagingStatsUri));
   }

   @JsonIgnore
   public URI getMessagingAllOkUri() {
      return super.getUri(HW_MESSAGING_ALLOK);
   }
   
   public void setMessagingAllOkUri(URI messagingAllOkUri) {
      super.addLink(HW_MESSAGING_ALLOK, new Link(messagingAllOkUri));
   }
}
