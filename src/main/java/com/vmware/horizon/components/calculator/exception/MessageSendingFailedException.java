/*
 * Unchecked exception for a failed message send; the one-argument constructor delegates to the
 * two-argument one with a null cause.
 */
package com.vmware.horizon.components.calculator.exception;

public class MessageSendingFailedException extends RuntimeException
{
   private static final long serialVersionUID = 182309338082830417L;

   public MessageSendingFailedException(String message)
   {
      this(message, null);
   }

   public MessageSendingFailedException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
