/*
 * Base for consumer media that wraps a ConsumerTO and exposes its name and destination name as
 * JSON. When JSON is read, the "type" property picks the subclass: "HTTP" gives HttpConsumer and
 * "SOCKJS" gives SockJSConsumer. Each subclass supplies its own media type name.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.messaging.model.ConsumerTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="type")
@JsonSubTypes({
   @JsonSubTypes.Type(value=HttpConsumer.class, name="HTTP"),
   @JsonSubTypes.Type(value=SockJSConsumer.class, name="SOCKJS")
})
public abstract class Consumer extends AbstractMediaType {
   // Every getter here reads through this field, so it must be set before any getter is called.
   protected ConsumerTO consumerTO;

   // Leaves consumerTO null; until it is set, the getters throw NullPointerException.
   protected Consumer() {
   }

   protected Consumer(ConsumerTO consumerTO) {
      this.consumerTO = consumerTO;
   }

   public String getName() {
      return consumerTO.getName();
   }

   public String getDestinationName() {
      return consumerTO.getDestinationName();
   }

   @JsonIgnore
   public ConsumerTO getConsumerTO() {
      return consumerTO;
   }

   @JsonIgnore
   public UUID getConsumerId() {
      return consumerTO.getConsumerId();
   }

   @JsonIgnore
   abstract public String getMediaTypeName();
}
