/*
 * Consumer reached over HTTP. Besides the name and destination name it inherits from Consumer, it
 * carries a callback URI and AuthMetadata, all held in the shared ConsumerTO. The creator builds
 * that TO from four JSON properties, and the second constructor wraps an existing one.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.messaging.model.AuthMetadata;
import com.vmware.horizon.messaging.model.ConsumerTO;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class HttpConsumer extends Consumer {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.consumer+json";

   @SuppressWarnings("unused")
   private HttpConsumer() {
   }

   /**
    * Used when the "type" property is "HTTP"; the four named properties become the ConsumerTO
    * fields in the order given.
    */
   @JsonCreator
   public HttpConsumer(@JsonProperty("name") String name,
         @JsonProperty("callbackURI") URI callbackURI,
         @JsonProperty("authMetadata") AuthMetadata authMetadata,
         @JsonProperty("destinationName") String destinationName)
   {
      super(new ConsumerTO(name, callbackURI, authMetadata, destinationName));
   }

   public HttpConsumer(ConsumerTO consumerTO) {
      super(consumerTO);
   }

   public AuthMetadata getAuthMetadata() {
      return consumerTO.getAuthMetadata();
   }

   public URI getCallbackURI() {
      return consumerTO.getCallbackURI();
   }

   /**
    * Returns this class's constant, filling in the one method Consumer leaves abstract; JsonIgnore
    * keeps it out of the JSON body.
    */
   @JsonIgnore
   @Override
   public String getMediaTypeName() {
      return MEDIA_TYPE_NAME;
   }
}
