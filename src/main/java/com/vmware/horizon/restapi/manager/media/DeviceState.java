/*
 * Immutable holder for a device's activation state and user device id, plus an optional request id
 * and message. All four values are set once through the public constructor and only read
 * afterwards, since the class is final and has no setters.
 */
package com.vmware.horizon.restapi.manager.media;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeviceState {
   @Nonnull
   private String activationState;
   @Nonnull
   private String userDeviceId;
   @Nullable
   private String requestId;
   @Nullable
   private String message;

   /**
    * Leaves every field null, which breaks the Nonnull markers. Only code inside this class or
    * reflection can call it.
    */
   private DeviceState() {
   }

   public DeviceState(@Nonnull final String activationState, @Nonnull final String userDeviceId,
                      @Nullable final String requestId, @Nullable final String message) {
      this();
      this.activationState = activationState;
      this.userDeviceId = userDeviceId;
      this.requestId = requestId;
      this.message = message;
   }

   @Nonnull
   public String getActivationState() {
      return this.activationState;
   }

   @Nonnull
   public String getUserDeviceId() {
      return this.userDeviceId;
   }

   @Nullable
   public String getRequestId() {
      return this.requestId;
   }

   @Nullable
   public String getMessage() {
      return this.message;
   }
}
