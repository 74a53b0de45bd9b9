/*
 * Reports a missing authentication adapter through HorizonException's fixed message key, with the
 * adapter ID attached as the "id" parameter; every constructor leads into the two-argument one,
 * which does the actual setup.
 */
package com.vmware.horizon.embedded.auth.broker.persist.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Thrown when an authentication adapter cannot be found.
 */
public class AdapterNotFoundException extends HorizonException
{
   private static final String ADAPTER_ID = "id";

   public static final String MESSAGE_KEY = "eab.adapter.not.found";

   private static final String EMPTY_ID = " ";

   public AdapterNotFoundException()
   {
      // With no ID given, the "id" parameter is set to a single space rather than left absent.
      this(EMPTY_ID, null);
   }

   public AdapterNotFoundException(@Nonnull String id)
   {
      this(id, null);
   }

   public AdapterNotFoundException(@Nonnull String id,
                                   @Nullable Throwable throwable)
   {
      super(MESSAGE_KEY, throwable);
      addParameter(ADAPTER_ID, id);
   }
}
