/*
 * Signals that an adapter association conflicts with existing adapter configuration, reported
 * through HorizonException under one fixed message key with the adapter ID attached as the "id"
 * parameter.
 */
package com.vmware.horizon.embedded.auth.broker.persist.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AdapterConflictException extends HorizonException
{
   private static final String ADAPTER_ID = "id";

   public static final String MESSAGE_KEY = "eab.adapter.conflict";

   public AdapterConflictException()
   {
      this(MESSAGE_KEY, null);
   }

   public AdapterConflictException(@Nonnull String id)
   {
      this(MESSAGE_KEY, null);
      addParameter(ADAPTER_ID, id);
   }

   public AdapterConflictException(@Nonnull String id,
                                   @Nullable Throwable throwable)
   {
      // Every instance shares MESSAGE_KEY, so callers tell conflicts apart only by the "id"
      // parameter and the optional cause.
      super(MESSAGE_KEY, throwable);
      addParameter(ADAPTER_ID, id);
   }
}
