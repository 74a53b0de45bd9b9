/*
 * Certificate validation failures, reported as a ServiceException with a BAD_REQUEST status. The
 * constructors are private, so instances come only from the static factories. Each factory fixes a
 * message key such as cert.parse.failure and passes any extra parameters through.
 */
package com.vmware.horizon.pki.util.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

import java.util.UUID;

public class InvalidCertificateException extends ServiceException {
   private static final long serialVersionUID = 1L;

   private InvalidCertificateException(String name, String... params) {
      super(HttpStatus.BAD_REQUEST, name, params);
   }

   private InvalidCertificateException(String name, Throwable cause, String... params) {
      super(HttpStatus.BAD_REQUEST, name, cause, params);
   }

   public static InvalidCertificateException aCertParseFailure() {
      return new InvalidCertificateException("cert.parse.failure");
   }

   /**
    * Keeps the underlying parse error as the cause and adds no parameters.
    */
   public static InvalidCertificateException aCertParseFailure(Throwable throwable) {
      return new InvalidCertificateException("cert.parse.failure", throwable);
   }

   public static InvalidCertificateException anExpiredCertFailure() {
      return new InvalidCertificateException("cert.expired.failure");
   }

   public static InvalidCertificateException aNotYetEffectiveCertFailure() {
      return new InvalidCertificateException("cert.not.effective.yet");
   }

   public static InvalidCertificateException aPublicKeyMismatchFailure() {
      return new InvalidCertificateException("cert.public.private.key.mismatch");
   }

   /**
    * The certificate id is passed in its string form as the key's only parameter, so a null id
    * throws NullPointerException here.
    */
   public static InvalidCertificateException aCertInUseFailure(UUID id) {
      return new InvalidCertificateException("cert.in.use", id.toString());
   }

   public static InvalidCertificateException aCertAuthorityChainFailure() {
      return new InvalidCertificateException("cert.authority.chain.failure");
   }
}
