/*
 * Presents a messaging health status as a REST media type by wrapping one MessagingHealthStatus,
 * which is hidden from JSON output. Serialization reads host, status and the producer and consumer
 * health through getters that delegate to that wrapped status. Deserialization goes through the
 * four-argument constructor, which rebuilds the status from the same property names.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.messaging.model.ConsumersHealthStatus;
import com.vmware.horizon.messaging.model.MessagingHealthStatus;
import com.vmware.horizon.messaging.model.ProducersHealthStatus;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class MessagingHealth extends AbstractMediaType {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.health+json";

   @JsonIgnore
   private MessagingHealthStatus healthStatus;

   /**
    * Leaves healthStatus null, so the delegating getters throw NullPointerException on such an
    * instance.
    */
   @SuppressWarnings("unused")
   private MessagingHealth() {
   }

   /**
    * The parameter names match the fields the getters write. This constructor wraps the four
    * values in a new MessagingHealthStatus.
    */
   public MessagingHealth(@JsonProperty("host") String host,
         @JsonProperty("status") String status,
         @JsonProperty("producersHealthStatus") ProducersHealthStatus producersHealthStatus,
         @JsonProperty("consumersHealthStatus") ConsumersHealthStatus consumersHealthStatus)
   {
      this(new MessagingHealthStatus(host, status, producersHealthStatus,
            consumersHealthStatus));
   }

   /**
    * Keeps the given status as the single source for every delegating getter; a null argument
    * makes those getters throw.
    */
   public MessagingHealth(MessagingHealthStatus healthStatus) {
      this.healthStatus = healthStatus;
   }

   @JsonIgnore
   public MessagingHealthStatus getMessagingHealthStatus() {
      return healthStatus;
   }

   /**
    * Each of these four getters supplies one serialized property by reading it from the wrapped
    * status.
    */
   public String getHost() {
      return healthStatus.getHost();
   }

   public String getStatus() {
      return healthStatus.getStatus();
   }

   public ProducersHealthStatus getProducersHealthStatus() {
      return healthStatus.getProducersHealthStatus();
   }

   public ConsumersHealthStatus getConsumersHealthStatus() {
      return healthStatus.getConsumersHealthStatus();
   }
}
