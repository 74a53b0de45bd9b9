/*
 * Holds one telemetry record, a UUID and an on-premises flag. It is declared for XML binding in a
 * fixed namespace, and its getters are annotated to set the JSON names Jackson writes.
 */
package com.vmware.horizon.telemetry.common.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class VIDMTelemetry {

   private UUID telemetryUuid;

   private boolean isOnPremises;

   @JsonProperty("@id")
   public UUID getTelemetryuuid() {
      return telemetryUuid;
   }

   public void setTelemetryUuid(UUID directoryUUID) {
      this.telemetryUuid = directoryUUID;
   }

   public void setIsOnPremises(boolean isOnPremises) {
      this.isOnPremises = isOnPremises;
   }

   @JsonProperty("isOnPremises")
   public boolean getIsOnPremises() {
      return isOnPremises;
   }
}
