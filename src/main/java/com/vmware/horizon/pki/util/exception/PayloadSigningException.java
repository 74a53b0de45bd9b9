/*
 * Checked exception that BouncyCastlePayloadSigner throws, wrapping the library error from the
 * signing step that failed.
 */
package com.vmware.horizon.pki.util.exception;

public class PayloadSigningException extends Exception {
   private static final long serialVersionUID = 1L;

   public PayloadSigningException(String msg, Exception cause) {
      super(msg, cause);
   }

}
