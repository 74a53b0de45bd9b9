package com.vmware.horizon.pki.util.exception;

/**
 * This exception is thrown if there was a problem generating a certificate
 * signing request.
 */
public class CsrGenerationException extends Exception {
   private static final long serialVersionUID = 1L;

   public CsrGenerationException(String msg) {
      super(msg);
   }

   public CsrGenerationException(String msg, Exception cause) {
      super(msg, cause);
   }
}
