/*
 * Checked exception for a failed negotiation; each constructor passes a message, a cause, or both
 * straight to Exception.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

/**
 * Thrown when an I/O or GSSAPI error occurs.
 */
public class NegotiationException extends Exception {

   private static final long serialVersionUID = -1954555572537841109L;

   public NegotiationException(String msg) {
      super(msg);
   }

   public NegotiationException(Throwable cause) {
      super(cause);
   }

   public NegotiationException(String msg, Throwable cause) {
      super(msg, cause);
   }

}
