/*
 * Wraps a MessageTO and maps its type, expiration, properties, body and timestamp to and from
 * JSON. The creator builds the TO from four properties. Timestamp is not among them and arrives
 * afterwards through setTimestamp, which relies on the TO already existing.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Message extends AbstractMediaType {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.message+json";

   /**
    * Ignored as a field, so the JSON shape comes only from the getters and the timestamp setter.
    */
   @JsonUnwrapped
   @JsonIgnore
   private MessageTO messageTO;

   /**
    * Leaves messageTO null; every accessor below would then throw NullPointerException.
    */
   @SuppressWarnings("unused")
   private Message() {
   }

   @JsonCreator
   public Message(@JsonProperty("type") String type,
         @JsonProperty("expiration") long expiration,
         @JsonProperty("properties") Map<String, String> properties,
         @JsonProperty("body") String body)
   {
      this.messageTO = new MessageTO(type, expiration, properties, body);
   }

   public Message(MessageTO messageTO) {
      this.messageTO = messageTO;
   }

   @JsonIgnore
   public MessageTO getMessageTO() {
      return messageTO;
   }

   public String getType() {
      return messageTO.getType();
   }

   public long getExpiration() {
      return messageTO.getExpiration();
   }

   public Map<String, String> getProperties() {
      return messageTO.getProperties();
   }

   /**
    * Looks up a single property by key and may return null, per its annotation; JsonIgnore keeps
    * it out of the JSON body.
    */
   @JsonIgnore
   @Nullable
   public String getProperty(@Nonnull String key) {
      return messageTO.getProperty(key);
   }

   public String getBody() {
      return messageTO.getBody();
   }

   public Date getTimestamp() {
      return messageTO.getTimestamp();
   }

   /**
    * Jackson calls this after the creator, which is what lets it write into the TO the creator
    * just built.
    */
   @JsonProperty("timestamp")
   public void setTimestamp(Date created) {
      messageTO.setTimestamp(created);
   }

   @Override
   public String toString() {
      return messageTO.toString();
   }
}
