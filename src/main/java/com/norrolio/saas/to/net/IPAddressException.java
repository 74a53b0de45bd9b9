/*
 * Checked exception with no message, declared by IPAddress construction and parsing.
 */
package com.norrolio.saas.to.net;

public class IPAddressException extends Exception {
   private static final long  serialVersionUID = -927506697846350201L;
    
   public IPAddressException() {
      super();
   }
   
}
