/*
 * Checked exception holding a message and an optional cause; InvalidCsrParamException extends it.
 */
package com.vmware.horizon.pki.util.exception;

public class CsrManagementException extends Exception {

   public CsrManagementException(String message) {
      super(message);
   }

   public CsrManagementException(String message, Throwable cause) {
      super(message, cause);
   }

}
