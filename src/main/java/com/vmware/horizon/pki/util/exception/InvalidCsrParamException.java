/*
 * A CsrManagementException built from a message alone, with no cause.
 */
package com.vmware.horizon.pki.util.exception;

public class InvalidCsrParamException extends CsrManagementException {

   public InvalidCsrParamException(String message) {
      super(message);
   }

}
