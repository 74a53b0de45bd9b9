/*
 * Reports an adapter that is not enabled as a HorizonException with no cause, carrying the adapter
 * id under the "id" parameter.
 */
package com.vmware.horizon.embedded.auth.broker.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;

public class AdapterNotEnabledException extends HorizonException {
   private static final String ADAPTER_ID = "id";
   public static final String MESSAGE_KEY = "eab.adapter.configuration.exception";

   public AdapterNotEnabledException(@Nonnull String id) {
      super(MESSAGE_KEY, null);
      addParameter(ADAPTER_ID, id);
   }
}
