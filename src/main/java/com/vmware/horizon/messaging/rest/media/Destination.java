/*
 * REST view of a message destination. JSON is read through the creator, which builds a
 * DestinationTO, and written through the getters, which read from that same object. Both public
 * constructors end in the one that takes a DestinationTO.
 */
package com.vmware.horizon.messaging.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.messaging.model.DestinationTO;
import com.vmware.horizon.messaging.provider.model.DistributionModel;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Destination extends AbstractMediaType {

   public final static String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.messaging.destination+json";

   /**
    * JsonIgnore keeps the field itself out of JSON, so only the getter values below are written.
    */
   @JsonUnwrapped
   @JsonIgnore
   private DestinationTO destinationTO;

   @SuppressWarnings("unused")
   private Destination() {
   }

   /**
    * Each JSON property maps to one DestinationTO constructor argument in the same order;
    * allowDelayedDelivery is declared with default false.
    */
   @JsonCreator
   public Destination(@JsonProperty("name") String name,
         @JsonProperty("mediaTypes") String mediaTypes,
         @JsonProperty("distributionModel") DistributionModel distributionModel,
         @JsonProperty("expiration") long expiration,
         @JsonProperty("durable") boolean durable,
         @JsonProperty(value = "allowDelayedDelivery", defaultValue = "false") boolean allowDelayedDelivery)
   {
      this(new DestinationTO(name, mediaTypes, distributionModel, expiration,
            durable, allowDelayedDelivery));
   }

   public Destination(DestinationTO destinationTO) {
      this.destinationTO = destinationTO;
   }

   @JsonIgnore
   public DestinationTO getDestinationTO() {
      return destinationTO;
   }

   public String getName() {
      return destinationTO.getName();
   }

   /**
    * Returns the TO's joined form, so media types are written as one string, matching the single
    * string the creator takes.
    */
   public String getMediaTypes() {
      return destinationTO.getMediaTypesJoined();
   }

   public DistributionModel getDistributionModel() {
      return destinationTO.getDistributionModel();
   }

   public boolean isDurable() {
      return destinationTO.isDurable();
   }

   public long getExpiration() {
      return destinationTO.getExpiration();
   }
}
