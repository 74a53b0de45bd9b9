/*
 * A CertificateException subtype for input in an unsupported certificate format, with an optional
 * cause; handlers that catch CertificateException also catch it.
 */
package com.vmware.horizon.pki.util.exception;

import java.security.cert.CertificateException;

public class CertificateFormatNotSupportedException extends CertificateException {
   private static final long serialVersionUID = 1L;

   public CertificateFormatNotSupportedException(String msg, Throwable cause) {
      super(msg, cause);
   }

   public CertificateFormatNotSupportedException(String msg) {
      super(msg);
   }

}
