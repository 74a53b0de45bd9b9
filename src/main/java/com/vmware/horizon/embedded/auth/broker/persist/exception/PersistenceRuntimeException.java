/*
 * Unchecked persistence failure built from a message, a cause, or both.
 */
package com.vmware.horizon.embedded.auth.broker.persist.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

public class PersistenceRuntimeException extends HorizonRuntimeException
{

   public PersistenceRuntimeException(String message)
   {
      super(message);
   }

   public PersistenceRuntimeException(String message, Throwable cause)
   {
      super(message, cause);
   }

   public PersistenceRuntimeException(Throwable cause)
   {
      // Takes its message from the cause, so a null cause throws NullPointerException here.
      this(cause.getLocalizedMessage(), cause);
   }
}
