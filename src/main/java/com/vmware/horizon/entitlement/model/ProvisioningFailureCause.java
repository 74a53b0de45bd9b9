/*
 * An immutable, serializable holder of a failure message. Jackson builds it through the annotated
 * constructor, and equality and hashing rest on the message alone.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Why the last provisioning event of a user failed, as stored with the provisioning state.
 */
public final class ProvisioningFailureCause implements Serializable {

   private final String message;

   /**
    * With no setters and a final field, Jackson has to build the object here, taking the JSON
    * property "message" as the argument.
    */
   @JsonCreator
   public ProvisioningFailureCause(@JsonProperty("message") String message) {
      this.message = message;
   }

   public String getMessage() {
      return message;
   }

   @Override
   public boolean equals(Object o) {
      // Objects.equals makes two causes with null messages equal.
      return o instanceof ProvisioningFailureCause && Objects.equals(message, ((ProvisioningFailureCause) o).message);
   }

   @Override
   public int hashCode() {
      // Gives 0 when the message is null, matching equals.
      return Objects.hashCode(message);
   }
}
