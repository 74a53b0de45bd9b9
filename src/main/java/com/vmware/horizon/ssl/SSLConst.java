/*
 * Fixes the schemes, timeouts, TLS protocol versions and cipher suites offered by outgoing client
 * connections. The static initializer picks the protocol and cipher lists once, when the class
 * loads, from the system property idm.support.client.tlsv1. That property must therefore be set
 * before the class is first used, and later changes have no effect. With the property unset or
 * anything but "true", only TLSv1.2 and ten suites are offered; with "true", TLSv1.1 and TLSv1 are
 * added and the list grows to twenty-six suites.
 */
package com.vmware.horizon.ssl;

/**
 * SSLConst hold supported SSL protocol and communication schemes.
 * By default only TLS v1.2 is enabled for outgoing connections.
 */

public class SSLConst {
   /**
    * Enum name() returns the constant's identifier, so these are "http" and "https" and follow any
    * rename of the SSLScheme constants.
    */
   public static final String HTTP  = SSLScheme.http.name();
   public static final String HTTPS = SSLScheme.https.name();

   // Default connection time out for HTTP and Https should be 3 seconds.
   public static final int CONNECTION_TIMEOUT = 3000;

   // Default response time out for HTTP and https should be 5 minutes.
   public static final int RESPONSE_TIMEOUT = 5 * 60 * 1000;

   // IMPORTANT !!!
   // Prioritize HTTPS scheme than HTTP.
   public static final  String[] SCHEMES = { HTTPS, HTTP };

   private static final String TLSV1_PROPERTY = "idm.support.client.tlsv1";

   /**
    * Boolean.valueOf is true only for "true" in any letter case, so a misspelled value is read as
    * false; the value is read once, before the static block below runs.
    */
   private static final boolean supportTLSv1 = Boolean.valueOf(System.getProperty(TLSV1_PROPERTY, Boolean.FALSE.toString()));

   public static final String TLS = "TLS";

   public static final String TLSv1_2 = "TLSv1.2";

   @Deprecated
   private static final String TLSv1_1 = "TLSv1.1";

   @Deprecated
   private static final String TLSv1 = "TLSv1";

   /**
    * Not final; the static block below assigns it according to supportTLSv1.
    */
   public static String[] CLIENT_SECURE_PROTOCOLS;

   // Ciphersuites offered by the client; a wider list when TLSv1/TLSv1.1 support is enabled
   public static String[] CLIENT_SECURE_CIPHERSUITES;
   static {
      if (supportTLSv1) {
         // Newest version first, followed by the two older ones.
         CLIENT_SECURE_PROTOCOLS = new String[] {TLSv1_2, TLSv1_1, TLSv1};
         CLIENT_SECURE_CIPHERSUITES = new String[] {
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",

            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA384",
            "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA",

            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA"
         };

      } else {
         // Exactly one protocol unless the property is enabled.
         CLIENT_SECURE_PROTOCOLS = new String[] {TLSv1_2};
         // These ten suites are the first ten entries of the wider list, in the same order, so a
         // change here may need repeating there.
         CLIENT_SECURE_CIPHERSUITES = new String[] {   "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
                                                "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
                                                "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
                                                "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",

                                                "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
                                                "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
                                                "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
                                                "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",

                                                "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
                                                "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA"
                                               };

      }
   }
}
