package com.vmware.horizon.pki.util.exception;

/**
 * This exception is thrown if the certificate generator is unable to generate a
 * certificate.
 */
public class CertificateGenerationException extends Exception {
   private static final long serialVersionUID = 1L;

   public CertificateGenerationException(String msg, Throwable cause) {
      super(msg, cause);
   }
}
