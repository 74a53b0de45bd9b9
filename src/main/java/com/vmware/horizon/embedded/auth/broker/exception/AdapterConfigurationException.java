/*
 * Reports a failed adapter configuration as a HorizonException under a fixed message key,
 * attaching the adapter id as the "id" message parameter.
 */
package com.vmware.horizon.embedded.auth.broker.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AdapterConfigurationException extends HorizonException {
   private static final String ADAPTER_ID = "id";
   /**
    * This key is the same one AdapterNotEnabledException uses, so both exceptions resolve to one
    * message.
    */
   public static final String MESSAGE_KEY = "eab.adapter.configuration.exception";

   public AdapterConfigurationException(@Nonnull String id) {
      this(MESSAGE_KEY, null);
      addParameter(ADAPTER_ID, id);
   }

   public AdapterConfigurationException(@Nonnull String id, @Nullable Throwable cause) {
      super(MESSAGE_KEY, cause);
      addParameter(ADAPTER_ID, id);
   }
}
