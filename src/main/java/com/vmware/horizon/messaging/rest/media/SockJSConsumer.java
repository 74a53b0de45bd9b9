/*
 * Consumer reached through a SockJS connection, used when "type" is "SOCKJS". Its ConsumerTO is
 * built from the name and destination name only. The connection URL is kept as a link under
 * REL_CONNECTION_URL rather than in the TO.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.messaging.model.ConsumerTO;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

public class SockJSConsumer extends Consumer {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.sockjs.consumer+json";

   public static final String REL_CONNECTION_URL = "hw-connection-url";

   @SuppressWarnings("unused")
   private SockJSConsumer() {
   }

   /**
    * Uses the two-argument ConsumerTO constructor, passing no callback URI or AuthMetadata.
    */
   @JsonCreator
   public SockJSConsumer(@JsonProperty("name") String name,
         @JsonProperty("destinationName") String destinationName)
   {
      super(new ConsumerTO(name, destinationName));
   }

   public SockJSConsumer(ConsumerTO consumerTO) {
      super(consumerTO);
   }

   @JsonIgnore
   @Override
   public String getMediaTypeName() {
      return MEDIA_TYPE_NAME;
   }

   /**
    * Reads through getUri with the same relation constant that setConnectionUrl passes to addLink.
    */
   @JsonIgnore
   public URI getConnectionUrl() {
      return super.getUri(REL_CONNECTION_URL);
   }
   
   public void setConnectionUrl(URI connectionUrl) {
      super.addLink(REL_CONNECTION_URL, new Link(connectionUrl));
   }
}
