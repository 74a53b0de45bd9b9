/*
 * Checked exception that pairs a message with the exception that caused it.
 */
package com.vmware.horizon.pki.util.exception;

public class InvalidCsrException extends Exception {

   public InvalidCsrException(String message, Exception cause) {
      super(message, cause);
   }

}
