/*
 * Signature verification failures, reported as a ServiceException with an INTERNAL_SERVER_ERROR
 * status and built only through static factories that fix the message key. The certificate and
 * trust factories pass the principal's string and the cause's message as parameters, so neither
 * argument may be null.
 */
package com.vmware.horizon.pki.util.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

import java.security.Principal;

public class PayloadVerificationException extends ServiceException {
   private static final long serialVersionUID = 1L;

   private PayloadVerificationException(String name, String... params) {
      super(HttpStatus.INTERNAL_SERVER_ERROR, name, params);
   }

   private PayloadVerificationException(String name, Throwable cause, String... params) {
      super(HttpStatus.INTERNAL_SERVER_ERROR, name, cause, params);
   }

   public static PayloadVerificationException aCertFailure(Principal cert, Throwable cause) {
      return new PayloadVerificationException("cert.verify.failure", cause, cert.toString(), cause.getMessage());
   }

   public static PayloadVerificationException aTrustFailure(Principal cert, Throwable cause) {
      return new PayloadVerificationException("trust.verify.failure", cause, cert.toString(), cause.getMessage());
   }


   public static PayloadVerificationException aPayloadParseFailure(Throwable cause) {
      return new PayloadVerificationException("payload.parser.failure", cause, cause.getMessage());
   }

   /**
    * Carries no cause and no parameters; the verifier throws it when a message has no signers or a
    * signature check returns false.
    */
   public static PayloadVerificationException aSignerFailure() {
      return new PayloadVerificationException("signers.verify.failure");
   }
}
