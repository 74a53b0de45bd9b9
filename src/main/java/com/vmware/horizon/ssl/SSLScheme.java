package com.vmware.horizon.ssl;

/**
 * Communication schemes with their default ports. The constant names are the URI scheme names,
 * so {@code SSLScheme.https.name()} equals "https".
 */
public enum SSLScheme {

   http(80),
   https(443);

   private final int port;

   SSLScheme(int port) {
      this.port = port;
   }

   /**
    * @return the default port of the scheme: 80 for http, 443 for https
    */
   public int port() {
      return port;
   }
}
