/*
 * Builds Apache HttpClient instances and TLS contexts for outbound HTTP(S) calls, and reads the
 * certificates a server presents. The deprecated half uses the 4.x DefaultHttpClient with a
 * single-connection manager. Its trust comes from the default trust store or from matching
 * certificate thumbprints, and a response interceptor rejects plain connections and records peer
 * certificates. The newer half funnels the public createHttpClient overloads into one private
 * builder that takes timeouts and pool sizes from a config map, plus optional host-to-address
 * overrides, a retry handler and an optional response interceptor. getSSLCertificates needs a
 * client whose interceptor stored certificates under PEER_CERTIFICATES in the request context.
 */
package com.vmware.horizon.security.utils;

import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.ssl.SSLConst;
import com.vmware.horizon.ssl.SSLScheme;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ProxySelector;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpException;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.ManagedHttpClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLInitializationException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.ConnectionShutdownException;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.log4j.Logger;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * This class contains various SSL / TLS / HTTPS utility methods.
 *
 */
public class SSLUtils {

   /**
    * Defaults for the pooling connection manager, used when the config map has no
    * MAX_CONNECTIONS_PER_ROUTE or MAX_CONNECTIONS entry.
    */
   private static final int MAX_CONNECTIONS_PER_ROUTE = 100;
   private static final int MAX_CONNECTIONS = 100;
   /**
    * Maximum number of retries to attempt.
    */
   private static final int RETRY_ATTEMPT_LIMIT = 3;

   private static final Logger log = Logger.getLogger(SSLUtils.class);

   /**
    * Context attribute keys written by the response interceptors and read back by
    * getSSLCertificates; both sides must use the same names.
    */
   static final String PEER_CERTIFICATES = "peer_certificates";
   static final String CIPHER_SUITE = "cipher_suite";

   /**
    * A hostname verifier that allows hostname "localhost" to bypass the usual hostname verification.
    */
   @Deprecated
   public static final X509HostnameVerifier LOCALHOST_TOLERANT_STRICT_VERIFIER =
         new AbstractVerifier() {
            // The localhost comparison is case-insensitive, so "LocalHost" also skips checks.
            // Every other host goes through AbstractVerifier's check with strictWithSubDomains set
            // to true, where a wildcard such as *.example.com matches a.example.com but not
            // a.b.example.com.
            @Override
            public final void verify(String host, String[] cns,
                                     String[] subjectAlts) throws SSLException {
               if (host.equalsIgnoreCase("localhost")) {
                  return; // hostname is "localhost", this is allowed
               }
               // Finally, use usual strict verifier with all hostnames
               verify(host, cns, subjectAlts, true);
            }

            @Override
            public final String toString() {
               return "LOCALHOST_TOLERANT_STRICT";
            }
         };

   /**
    * Uses DefaultHttpClient as the httpClient which is based on {@link AbstractHttpClient}
    * Create an DefaultHttpClient that trusts the certificates in the default certificate trust
    * store
    *
    * @return an DefaultHttpClient that trusts the certificates in the default certificate trust store
    */
   @Deprecated
   @Nonnull
   public CloseableHttpClient createDefaultHttpClientForTrustedRootCACerts() {
      // A null context makes createDefaultHttpClient fall back to
      // SSLSocketFactory.getSocketFactory(), so trust comes from the JVM default trust store.
      return createDefaultHttpClient(null);
   }

   /**
    * Uses DefaultHttpClient as the httpClient which is based on {@link AbstractHttpClient}
    *
    * @param trustedCertThumbprints the list of certificate thumbprints that should be trusted in Hex
    * notation separated by colons
    * @return an {@link DefaultHttpClient} that only trusts certificates whose thumbprints exist in the
    * {@param trustedCertThumbprints} list
    * @throws IOException
    */
   @Deprecated
   @Nonnull
   public CloseableHttpClient createDefaultHttpClientForTrustedSelfSignedCerts(
         @Nonnull List<String> trustedCertThumbprints) throws IOException {
      // The resulting client accepts a server chain only if one of its certificates hashes to a
      // listed thumbprint, and checks host names with LOCALHOST_TOLERANT_STRICT_VERIFIER.
      return createDefaultHttpClient(createSSLContextForTrustedSelfSignedCerts(trustedCertThumbprints));
   }

   /**
    * Uses DefaultHttpClient as the httpClient which is based on {@link AbstractHttpClient}
    *
    * @param trustedCertThumbprints the list of certificate thumbprints that should be trusted in Hex
    * notation separated by colons
    * @param hostnameVerifier the hostname verifier to use
    * @return an {@link DefaultHttpClient} that only trusts certificates whose thumbprints exist in the
    * {@param trustedCertThumbprints} list
    * @throws IOException
    */
   @Deprecated
   @Nonnull
   public CloseableHttpClient createDefaultHttpClientForTrustedSelfSignedCerts(
         @Nonnull List<String> trustedCertThumbprints, @Nonnull X509HostnameVerifier hostnameVerifier) throws IOException {
      // Same trust rule as the single-argument overload, but the caller's verifier replaces
      // LOCALHOST_TOLERANT_STRICT_VERIFIER.
      return createDefaultHttpClient(
            createSSLContextForTrustedSelfSignedCerts(trustedCertThumbprints),
            hostnameVerifier);
   }

   @Deprecated
   @Nonnull
   public CloseableHttpClient createWeakDefaultHttpClientForUnTrustedSelfSignedCerts()
         throws IOException {
      return createDefaultHttpClient(createWeakSSLContextForUnTrustedSelfSignedCerts());
   }

   /**
    * Get the SSL certificates of the service if the service is protected by SSL.
    *
    * @param urlStr The URL string
    * @param httpClient The HTTP client to use
    * @return The SSL certificates of the remote service.
    * @throws IOException
    */
   @Nonnull
   public X509Certificate[] getSSLCertificates(@Nonnull String urlStr,
                                               @Nonnull CloseableHttpClient httpClient) throws IOException {
      // A fresh context per call keeps the attributes set by the interceptor scoped to this one
      // request.
      HttpContext localContext = new BasicHttpContext();
      HttpGet get = new HttpGet(urlStr);

      // try-with-resources closes the response once the certificates have been read, which
      // releases the connection; the body is never consumed.
      try (CloseableHttpResponse response = httpClient.execute(get, localContext)) {
         if (log.isDebugEnabled()) {
            log.debug("Connected using: " + localContext.getAttribute(CIPHER_SUITE));
            log.debug("Response: " + response.getStatusLine());
         }
         // Only a response interceptor on a secure connection sets this attribute. With a client
         // that lacks one, this stays null and the method throws below.
         X509Certificate[] peerCertificates = (X509Certificate[]) localContext.getAttribute(PEER_CERTIFICATES);
         if (log.isDebugEnabled() && peerCertificates != null) {
            for (X509Certificate peerCertificate : peerCertificates) {
               log.debug("Peer Certificate: " + peerCertificate.toString());
            }
         }
         if (peerCertificates == null) {
            throw new IOException("No peer certificates found for: " + urlStr);
         }
        return peerCertificates;
      }
   }

   @Deprecated
   @Nonnull
   private SSLContext createSSLContextForTrustedSelfSignedCerts(@Nonnull String pemCert)
         throws IOException {
      // Reduces the PEM text to a one-element thumbprint list, so only that exact certificate is
      // trusted; parse failures surface as IOException from getCertThumbPrints.
      return createSSLContextForTrustedSelfSignedCerts(getCertThumbPrints(pemCert));
   }

   /**
    * Creates a trust manager that only trusts certificates whose thumbprints exist in the {@param
    * trustedCertThumbprints} list
    *
    * @param trustedCertThumbprints the list of certificate thumbprints that should be trusted in Hex
    * notation separated by colons
    * @return an {@link SSLContext} that only trusts certificates whose thumbprints exist in the
    * {@param trustedCertThumbprints} list
    */
   @Deprecated
   @Nonnull
   private SSLContext createSSLContextForTrustedSelfSignedCerts(
         @Nonnull final List<String> trustedCertThumbprints) throws IOException {
      // This is the trust manager that will only trust certs if their thumbprint appears in the
      // specified set
      TrustManager selfSignedCertTrustManagers[] = new TrustManager[] {
            new X509TrustManager() {
               @Override
               public X509Certificate[] getAcceptedIssuers() {
                  return null; // does not pick certificates according to the criteria, thus it
                  // always returns null
               }

               @Override
               public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
               }

               @Override
               public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
                     throws CertificateException {
                  // The chain passes as soon as any of its certificates matches any trusted
                  // thumbprint. A null or empty chain, or no match at all, ends in the
                  // CertificateException below and fails the handshake.
                  if (x509Certificates != null) {
                     for (X509Certificate x509Certificate : x509Certificates) {
                        for (String trustedCertThumbprint : trustedCertThumbprints) {
                           // The hash algorithm is taken from each trusted thumbprint, so the
                           // server certificate is hashed the same way and a list mixing
                           // algorithms still compares like with like.
                           final String hashAlg =
                                 CertUtilities.getHashAlgFromThumbprint(trustedCertThumbprint);
                           final String serverCertThumbprint =
                                 CertUtilities.getCertThumbPrint(x509Certificate, hashAlg);
                           // StringUtils.equals is null-safe and exact, so the stored thumbprint's
                           // case and colon layout must match what CertUtilities.getCertThumbPrint
                           // produces.
                           if (StringUtils.equals(trustedCertThumbprint, serverCertThumbprint)) {
                              return;
                           }
                        }
                        // Did not find a match for this particular certificate. Let's continue to
                        // try other certificates.
                        if (log.isDebugEnabled()) {
                           log.debug("Could not find a trusted cert thumbprint that matches server certificate");
                        }
                     }
                  }
                  throw new CertificateException(
                        "Could not find a trusted cert thumbprint that matches any of the server certificates in "
                              + "the array");
               }
            } };
      // Turned into a TLS context by createSSLContextWithSpecifiedTrustManagers; any setup failure
      // there becomes an IOException.
      return createSSLContextWithSpecifiedTrustManagers(selfSignedCertTrustManagers);
   }

   @Deprecated
   @Nonnull
   private SSLContext createWeakSSLContextForUnTrustedSelfSignedCerts() throws IOException {
      TrustManager weakTrustManagers[] = new TrustManager[] {
            new X509TrustManager() {
               @Override
               public X509Certificate[] getAcceptedIssuers() {
                  return null;
               }

               @Override
               public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
               }

               @Override
               public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
               }
            } };
      return createSSLContextWithSpecifiedTrustManagers(weakTrustManagers);
   }

   @Deprecated
   @Nonnull
   private SSLContext createSSLContextWithSpecifiedTrustManagers(
         @Nonnull TrustManager[] trustManagers) throws IOException {
      try {
         // Starts from the standard TLS context; init below supplies the caller's trust managers
         // and a SecureRandom from SecureRandomUtils.
         SSLContext sc = getStandardSSLContext();
         // Null key managers mean no client certificate is offered during the handshake.
         sc.init(null, trustManagers, SecureRandomUtils.getSecureRandomInstance());
         return sc;
      } catch (KeyManagementException | NoSuchAlgorithmException e) {
         // Both checked exceptions are folded into IOException, so callers of the deprecated
         // factories handle one exception type.
         throw new IOException("Unable to Connect to Remote Service", e);
      }
   }

   /**
    * This method allows using no SSLContext. To create a custom SSLContext to support Cert validations
    *
    * @param sslContext the SSL context to be used, if null, a default SSL is used log
    * @return creates a DefaultHttpClient with LOCALHOST_TOLERANT_STRICT_VERIFIER
    */
   @Deprecated
   @Nonnull
   private CloseableHttpClient createDefaultHttpClient(@Nullable SSLContext sslContext) {
      // Default hostname check for the legacy factories: "localhost" passes, and every other host
      // is strictly verified.
      return createDefaultHttpClient(sslContext, LOCALHOST_TOLERANT_STRICT_VERIFIER);
   }

   /**
    * This method allows using no SSLContext. To create a custom SSLContext to support Cert validations
    *
    * @param sslContext the SSL context to be used, if null, a default SSL is used log
    * @param hostnameVerifier the hostname verifier to use
    * @return creates a DefaultHttpClient with passed hostnameVerifier
    */
   @Deprecated
   @Nonnull
   private CloseableHttpClient createDefaultHttpClient(@Nullable SSLContext sslContext,
                                                       @Nonnull X509HostnameVerifier hostnameVerifier) {
      SSLSocketFactory socketFactory = null;
      // A null context uses the library's default socket factory. Otherwise the factory wraps the
      // caller's context, which carries the custom trust managers.
      if (sslContext == null) {
         socketFactory = SSLSocketFactory.getSocketFactory();
      } else {
         socketFactory = new SSLSocketFactory(sslContext);
      }
      socketFactory.setHostnameVerifier(hostnameVerifier);

      // Scheme, port and socket factory for http and https requests
      SchemeRegistry registry = new SchemeRegistry();
      // Scheme names and ports come from SSLScheme, so https URLs use the TLS socket factory and
      // http URLs use plain sockets.
      registry.register(new Scheme(SSLScheme.https.name(), SSLScheme.https.port(), socketFactory));
      registry.register(new Scheme(SSLScheme.http.name(), SSLScheme.http.port(),
            PlainSocketFactory.getSocketFactory()));

      // Single connection manager over the registry
      ClientConnectionManager cm = new SingleClientConnManager(registry);

      // Create the DefaultHttpClient with the cm
      DefaultHttpClient httpClient = new DefaultHttpClient(cm);
      // Route planning consults the JVM-wide ProxySelector, so system proxy settings decide
      // whether a request goes through a proxy.
      httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));

      // set desired timeout values
      HttpParams httpParams = httpClient.getParams();
      // createHttpClientWithCertificates later overwrites both values with its own timeout
      // argument.
      HttpConnectionParams.setConnectionTimeout(httpParams, 3000); //3 seconds
      HttpConnectionParams.setSoTimeout(httpParams, 300000); // 5minutes

      // Disable redirects
      HttpClientParams.setRedirecting(httpParams, false);

      // set the response interceptor
      httpClient.addResponseInterceptor(createResponseInterceptor());

      return httpClient;
   }

   @Deprecated
   @Nonnull
   private HttpResponseInterceptor createResponseInterceptor() {
      // The cast relies on the 4.x ManagedClientConnection type; clients from the newer builder
      // use createCertificateResponseInterceptor instead.
      return (response, context) -> {
         final ManagedClientConnection routedConnection =
               (ManagedClientConnection) context.getAttribute(ExecutionContext.HTTP_CONNECTION);
         // On TLS, the peer chain and the negotiated cipher suite are copied into the context for
         // getSSLCertificates to read.
         if (routedConnection.isSecure()) {
            final Certificate[] certificates = routedConnection.getSSLSession().getPeerCertificates();
            context.setAttribute(PEER_CERTIFICATES, certificates);
            context.setAttribute(CIPHER_SUITE, routedConnection.getSSLSession().getCipherSuite());
         } else {
            if (routedConnection.getRoute().isTunnelled() ||
                  routedConnection.getRoute().getProxyHost() == null) {
               throw new HttpException("Connection to URI is not secure");
            } else {
               log.debug("Tunnel being established: connection not tunneled, " +
                     "but proxy host is configured for " +
                     routedConnection.getRoute().getProxyHost());
            }
         }
      };
   }

   @Nonnull
   private HttpResponseInterceptor createCertificateResponseInterceptor() {
      // Counterpart for HttpClientBuilder clients. It records data only when the connection has an
      // SSL session, so plain HTTP responses pass untouched instead of failing.
      return (response, context) -> {
         final ManagedHttpClientConnection routedConnection =
               (ManagedHttpClientConnection) context.getAttribute(ExecutionContext.HTTP_CONNECTION);
         // If the connection is already shut down, getSSLSession throws
         // ConnectionShutdownException. That is only logged, nothing is recorded, and
         // getSSLCertificates then throws.
         try {
            if (routedConnection.getSSLSession() != null) {
               final Certificate[] certificates = routedConnection.getSSLSession().getPeerCertificates();
               context.setAttribute(PEER_CERTIFICATES, certificates);
               context.setAttribute(CIPHER_SUITE, routedConnection.getSSLSession().getCipherSuite());
            }
         } catch (ConnectionShutdownException e) {
            log.info("Can't retrieve certificates, socket not connected.");
         }
      };
   }

   /**
    * Null means the key was absent from the config map. For example, an empty map yields the
    * default, while {CONNECTION_TIMEOUT=5000} yields 5000; the result is unboxed to int.
    */
   private static int getConfigValue(@Nullable Integer overwrittenValue,
                                     @Nonnull Integer defaultValue) {
      return overwrittenValue == null ? defaultValue : overwrittenValue;
   }

   @Deprecated
   public CloseableHttpClient createHttpClientWithCertificates(@Nullable String pemCert, int timeout) throws IOException {
      CloseableHttpClient httpClient;
      // A non-null PEM limits trust to that one certificate's thumbprint, and null falls back to
      // the default trust store. Both paths use the localhost-tolerant strict verifier.
      if (pemCert != null) {
         // trust this specific certificate
         httpClient = createDefaultHttpClientForTrustedSelfSignedCerts(getCertThumbPrints(pemCert));
      } else {
         // by default, trust the standard root CA certs
         httpClient = createDefaultHttpClientForTrustedRootCACerts();
      }

      // set desired timeout values
      HttpParams httpParams = httpClient.getParams();
      // The same millisecond value is used for connecting and for socket reads, replacing the
      // 3000/300000 defaults; for example, 10000 limits both to 10 seconds.
      HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
      HttpConnectionParams.setSoTimeout(httpParams, timeout);

      return httpClient;
   }

   /**
    * Either returns a one-entry list or throws IOException, including when parsing fails. The
    * thumbprint uses CertUtilities' default algorithm, which checkServerTrusted later reads back
    * with getHashAlgFromThumbprint.
    */
   private List<String> getCertThumbPrints(@Nonnull String pemCert) throws IOException {
      List<String> x509CertificateThumbprints = new ArrayList<>();
      X509Certificate x509Certificate;
      try {
         x509Certificate = CertUtilities.parsePemCertificate(pemCert);
      } catch (CertificateException e) {
         throw new IOException("Failed to parse PEM certificate.", e);
      }

      // A null parse result gets its own IOException, so callers never receive an empty list.
      if (x509Certificate == null) {
         throw new IOException("Null PEM certificate.");
      }

      // calculate the thumbprint
      try {
         x509CertificateThumbprints.add(CertUtilities.getCertThumbPrint(x509Certificate));
      } catch (CertificateException e) {
         throw new IOException("Failed to calculate certificate thumbprint.", e);
      }
      return x509CertificateThumbprints;
   }

   /**
    * Builds a Spring RestTemplate on a pooled HttpClient with default TLS settings. The single
    * timeout, in milliseconds, applies to connecting, to socket reads and to waiting for a pooled
    * connection; a null timeout throws NullPointerException when unboxed.
    */
   public static RestTemplate getGenericRestTemplate(@Nonnull Integer timeout,
                                                     @Nonnull int maxConnections, @Nonnull int maxConnectionsPerRoute) {
      final PoolingHttpClientConnectionManager poolingHttpClientConnectionManager =
            new PoolingHttpClientConnectionManager();
      // maxConnections caps the whole pool and maxConnectionsPerRoute caps each route. For
      // example, 50 and 10 allow at most 10 concurrent connections to one server.
      poolingHttpClientConnectionManager.setMaxTotal(maxConnections);
      poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);

      final RequestConfig requestConfig =
            RequestConfig.custom().setSocketTimeout(timeout).setConnectTimeout(timeout)
                  .setConnectionRequestTimeout(timeout).build();

      // useSystemProperties makes the client honour JVM settings such as the proxy properties.
      final HttpClient httpClient =
            HttpClientBuilder.create().setConnectionManager(poolingHttpClientConnectionManager)
                  .setDefaultRequestConfig(requestConfig).useSystemProperties().build();
      return new RestTemplate(new HttpComponentsClientHttpRequestFactory(httpClient));
   }

   /**
    * Entry point for the public overloads: a standard TLS context backed by the default trust
    * store.
    */
   private static CloseableHttpClient createHttpClient(
         @Nonnull Map<String, Integer> httpConnectionConfigs, HostnameVerifier hostnameVerifier,
         HttpRequestRetryHandler retryHandler, boolean disableRedirectHandling) throws NoSuchAlgorithmException, KeyManagementException {
      return createHttpClient(getStandardSSLContext(), httpConnectionConfigs, hostnameVerifier,
            retryHandler, disableRedirectHandling);
   }

   private static CloseableHttpClient createHttpClient(@Nonnull SSLContext context,
                                                       @Nonnull Map<String, Integer> httpConnectionConfigs,
                                                       HostnameVerifier hostnameVerifier, HttpRequestRetryHandler retryHandler, boolean disableRedirectHandling) {
      // Passes no response interceptor, which later selects the pooling connection manager.
      return createHttpClient(context, httpConnectionConfigs, hostnameVerifier, retryHandler, disableRedirectHandling, null);
   }

   private static CloseableHttpClient createHttpClient(@Nonnull SSLContext context,
                                                       @Nonnull Map<String, Integer> httpConnectionConfigs,
                                                       HostnameVerifier hostnameVerifier, HttpRequestRetryHandler retryHandler, boolean disableRedirectHandling, HttpResponseInterceptor responseInterceptor) {
      // Passes no DNS overrides, so host names resolve through the system resolver.
      return createHttpClient(context, httpConnectionConfigs, null, hostnameVerifier, retryHandler, disableRedirectHandling, responseInterceptor);
   }

   private static CloseableHttpClient createHttpClient(@Nonnull SSLContext context,
                                                       @Nonnull Map<String, Integer> httpConnectionConfigs,
                                                       @Nullable final Map<String, String> dnsEntries, HostnameVerifier hostnameVerifier,
                                                       HttpRequestRetryHandler retryHandler, boolean disableRedirectHandling, HttpResponseInterceptor responseInterceptor) {
      // get configuration parameters, default to defined constants if they don't exist in the config
      // map
      final int maxConnections = getConfigValue(httpConnectionConfigs.get("MAX_CONNECTIONS"),
            MAX_CONNECTIONS);
      // Each setting falls back on its own default. A missing MAX_CONNECTIONS or
      // MAX_CONNECTIONS_PER_ROUTE becomes 100, CONNECTION_TIMEOUT 3000 ms and RESPONSE_TIMEOUT
      // 300000 ms; other keys in the map are ignored.
      final int maxConnectionsPerRoute =
            getConfigValue(httpConnectionConfigs.get("MAX_CONNECTIONS_PER_ROUTE"),
                  MAX_CONNECTIONS_PER_ROUTE);
      final int connectionTimeout =
            getConfigValue(httpConnectionConfigs.get("CONNECTION_TIMEOUT"),
                  3000);
      final int responseTimeout =
            getConfigValue(httpConnectionConfigs.get("RESPONSE_TIMEOUT"),
                  300000);

      // System SSLSocketFactory along with the passed hostnameVerifier
      SSLConnectionSocketFactory sslConnectionSocketFactory =
            getSystemSocketFactory(context, hostnameVerifier);

      // Register https and http schemes
      Registry<ConnectionSocketFactory> socketFactoryRegistry =
            RegistryBuilder.<ConnectionSocketFactory> create()
                  .register(SSLConst.HTTP, PlainConnectionSocketFactory.getSocketFactory())
                  .register(SSLConst.HTTPS, sslConnectionSocketFactory)
                  .build();

      // Stays null when there are no overrides, and the connection managers then use their own
      // default system resolver.
      final DnsResolver dnsResolver;
      if (dnsEntries != null && !dnsEntries.isEmpty()) {
         dnsResolver = new SystemDefaultDnsResolver() {
            @Override
            public InetAddress[] resolve(final String host) throws UnknownHostException {
               // Host matching is case-insensitive, and the first matching entry in map iteration
               // order wins. Its value goes through InetAddress.getByName, so it may be an IP
               // literal or another host name, while hostname verification still uses the
               // requested name.
               for (Map.Entry<String, String> entry : dnsEntries.entrySet()) {
                  if (entry.getKey().equalsIgnoreCase(host)) {
                     return new InetAddress[] { InetAddress.getByName(entry.getValue()) };
                  }
               }

               // Hosts that are not in the map resolve normally.
               return super.resolve(host);
            }
         };
      } else {
         dnsResolver = null;
      }

      final HttpClientConnectionManager connectionManager;
      // With an interceptor, the client uses a single-connection BasicHttpClientConnectionManager.
      // MAX_CONNECTIONS and MAX_CONNECTIONS_PER_ROUTE then have no effect, and the client holds
      // one connection at a time.
      if (responseInterceptor != null) {
         connectionManager = new BasicHttpClientConnectionManager(socketFactoryRegistry, null, null, dnsResolver);
      } else {
         // create the connection manager based on the registry
         final PoolingHttpClientConnectionManager poolingHttpClientConnectionManager =
               new PoolingHttpClientConnectionManager(socketFactoryRegistry, dnsResolver);
         poolingHttpClientConnectionManager.setMaxTotal(maxConnections);
         poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);
         connectionManager = poolingHttpClientConnectionManager;
      }

      // defaultHttpRequestRetryHandler
      final HttpRequestRetryHandler defaultHttpRequestRetryHandler = new DefaultHttpRequestRetryHandler(RETRY_ATTEMPT_LIMIT, false);

      // DefaultHttpRequestRetryHandler(3, false) retries a failed request up to 3 times, but not
      // once the request has been fully sent. A caller-supplied handler replaces it entirely.
      HttpRequestRetryHandler finalRetryHandler =
            retryHandler == null ? defaultHttpRequestRetryHandler : retryHandler;

      //build the default request configuration
      final RequestConfig requestConfig =
            RequestConfig.custom().setConnectTimeout(connectionTimeout)
                  .setSocketTimeout(responseTimeout).build();

      // Cookie management is always off, so cookies are never carried between requests. The SSL
      // socket factory set here is the same one registered for https in the connection manager.
      HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
      httpClientBuilder
            .setDefaultRequestConfig(requestConfig)
            .setSSLSocketFactory(sslConnectionSocketFactory)
            .setConnectionManager(connectionManager)
            .setRetryHandler(finalRetryHandler)
            .disableCookieManagement()
            .useSystemProperties();
      // When the flag is false, the builder's default redirect strategy stays in effect.
      if (disableRedirectHandling) {
         httpClientBuilder.disableRedirectHandling();
      }
      // Added last, so it runs after the builder's own response interceptors.
      if (responseInterceptor != null) {
         httpClientBuilder.addInterceptorLast(responseInterceptor);
      }
      return httpClientBuilder
            .build();
   }

   public static CloseableHttpClient createHttpClientWithLocalHostVerifier()
         throws NoSuchAlgorithmException, KeyManagementException {
      // Default config map, default retry handler and redirects disabled; "localhost" skips
      // hostname verification.
      return SSLUtils.createHttpClient(localhostTolerantHostNameVerifier);
   }

   public static CloseableHttpClient createHttpClientWithLocalHostVerifierAndRetryHandler(
         HttpRequestRetryHandler retryHandler) throws NoSuchAlgorithmException, KeyManagementException {
      // Redirects are disabled, and a null retryHandler falls back to the 3-attempt default.
      return createHttpClient(new HashMap<>(), localhostTolerantHostNameVerifier, retryHandler, true);
   }

   public CloseableHttpClient createHttpClientWithLocalHostVerifierAndRetryHandler(
         @Nonnull HttpRequestRetryHandler retryHandler, @Nonnull String pemCert)
         throws IOException {
      // Trust is limited to the thumbprint of the given PEM certificate, with default pool sizes
      // and timeouts and redirects off. It throws IOException if the PEM cannot be parsed.
      return createHttpClient(createSSLContextForTrustedSelfSignedCerts(pemCert), new HashMap<>(),
            localhostTolerantHostNameVerifier, retryHandler, true);
   }

   public static CloseableHttpClient createHttpClient(HostnameVerifier hostnameVerifier)
         throws NoSuchAlgorithmException, KeyManagementException {
      // An empty config map means every setting takes its default.
      return SSLUtils.createHttpClient(new HashMap<String, Integer>(), hostnameVerifier);
   }

   public static CloseableHttpClient createHttpClient(HostnameVerifier hostnameVerifier,
                                                      final Map<String, String> hostEntries)
         throws NoSuchAlgorithmException, KeyManagementException {
      // The only public path that passes hostEntries; a null or empty map leaves DNS to the system
      // resolver. Redirects are disabled and the default retry handler applies.
      return SSLUtils.createHttpClient(getStandardSSLContext(),
            new HashMap<String, Integer>(), hostEntries, hostnameVerifier,
            null, true, null);
   }

   public static CloseableHttpClient createHttpClient(
         @Nonnull Map<String, Integer> httpConnectionConfigs, @Nonnull HostnameVerifier hostnameVerifier)
         throws NoSuchAlgorithmException, KeyManagementException {
      // Redirects are disabled and the default retry handler is used.
      return createHttpClient(httpConnectionConfigs, hostnameVerifier, null, true);
   }

   public static CloseableHttpClient createHttpClient(
         @Nonnull Map<String, Integer> httpConnectionConfigs)
         throws NoSuchAlgorithmException, KeyManagementException {
      // Uses DefaultHostnameVerifier, so localhost gets no exception.
      return createHttpClient(httpConnectionConfigs, new DefaultHostnameVerifier(), null, true);
   }

   public static CloseableHttpClient createHttpClient(
           @Nonnull Map<String, Integer> httpConnectionConfigs, boolean disableRedirectHandling)
         throws NoSuchAlgorithmException, KeyManagementException {
      // Redirect handling follows the flag; for example, false lets redirects be followed.
      return createHttpClient(httpConnectionConfigs, new DefaultHostnameVerifier(),
            disableRedirectHandling);
   }

   public static CloseableHttpClient createHttpClient(
         @Nonnull Map<String, Integer> httpConnectionConfigs, HostnameVerifier hostnameVerifier,
           boolean disableRedirectHandling)
         throws NoSuchAlgorithmException, KeyManagementException {
      // A null retry handler here selects the default handler in the private builder.
      return createHttpClient(httpConnectionConfigs, hostnameVerifier, null, disableRedirectHandling);
   }

   public static CloseableHttpClient createHttpClient()
         throws NoSuchAlgorithmException, KeyManagementException {
      // Everything at its defaults: standard TLS context, pools of 100 total and 100 per route, 3
      // s connect, 300 s read and redirects off.
      return createHttpClient(new DefaultHostnameVerifier());
   }

   @Nonnull
   public CloseableHttpClient createWeakHttpClientForUnTrustedCerts() throws GeneralSecurityException {
      // Uses the localhost-tolerant verifier.
      return createWeakHttpClientForUnTrustedCerts(SSLUtils.localhostTolerantHostNameVerifier);
   }

   @Nonnull
   public CloseableHttpClient createWeakHttpClientForUnTrustedCerts(HostnameVerifier hostnameVerifier) throws GeneralSecurityException {
      final SSLContext sslContext = getStandardSSLContextBuilder()
              .loadTrustMaterial((x509Certificates, s) -> true).build();
      // The certificate interceptor records the peer chain and cipher suite, so getSSLCertificates
      // can read them through this client. It also switches the builder to the single-connection
      // manager.
      return createHttpClient(sslContext, new HashMap<>(), hostnameVerifier, null, true, createCertificateResponseInterceptor());
   }

   /**
    * The built context adds no trust or key material, so the JVM default trust store applies and
    * no client key is offered.
    */
   private static SSLContext getStandardSSLContext() throws KeyManagementException, NoSuchAlgorithmException {
      return getStandardSSLContextBuilder().build();
   }

   /**
    * Each call creates a new builder, so callers can add trust material before calling build.
    */
   private static SSLContextBuilder getStandardSSLContextBuilder() {
      return SSLContextBuilder
              .create()
              .setSecureRandom(SecureRandomUtils.getSecureRandomInstance())
              .useProtocol("TLS");
   }

   /**
    * "localhost" in any case passes without looking at the certificate; every other host is
    * checked by a new DefaultHostnameVerifier on each call.
    */
   public static HostnameVerifier localhostTolerantHostNameVerifier = (host, sslSession) -> {
      return "localhost".equalsIgnoreCase(host) || new DefaultHostnameVerifier().verify(host, sslSession);
   };

   /**
    * Protocols and cipher suites come from the https.protocols and https.cipherSuites system
    * properties, split on commas and spaces; for example, "TLSv1.2, TLSv1.3" gives [TLSv1.2,
    * TLSv1.3]. An unset property splits to null, which leaves the JSSE defaults enabled.
    */
   public static SSLConnectionSocketFactory getSystemSocketFactory(SSLContext sslContext,
                                                                   HostnameVerifier hostnameVerifier) throws SSLInitializationException {
      return new SSLConnectionSocketFactory(sslContext,
            StringUtils.split(System.getProperty("https.protocols"), ", "),
            StringUtils.split(System.getProperty("https.cipherSuites"), ", "),
            hostnameVerifier);
   }
}
