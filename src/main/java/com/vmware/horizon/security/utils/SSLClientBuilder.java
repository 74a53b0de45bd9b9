package com.vmware.horizon.security.utils;

import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.certificate.X509CertificateHelper;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.ssl.SSLConst;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.ManagedHttpClientConnection;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLInitializationException;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.ConnectionShutdownException;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.log4j.Logger;

/** A class that assists in creating an apache {@link CloseableHttpClient} to use with private PKI */
public class SSLClientBuilder {

   private static final Logger log = Logger.getLogger(SSLClientBuilder.class);

   private static final int MAX_CONNECTIONS_PER_ROUTE = 100;
   private static final int MAX_CONNECTIONS = 100;
   private static final int RETRY_ATTEMPT_LIMIT = 3;
   public static final int NOT_SET = -1;

   private Map<String, String> dnsEntries;

   private HostnameVerifier hostnameVerifier;
   private HttpRequestRetryHandler retryHandler;
   private HttpResponseInterceptor responseInterceptor;
   private RequestConfig requestConfig;
   private HttpRoutePlanner httpRoutePlanner;
   private final SSLContextBuilder sslContextBuilder;

   private HttpClientConnectionManager connectionManager;
   private boolean customConnectionManager;
   private Registry<ConnectionSocketFactory> socketFactoryRegistry;
   private SSLConnectionSocketFactory sslConnectionSocketFactory;
   private SSLContext sslContext;
   private DnsResolver dnsResolver;

   private List<String> trustedCerts;

   private boolean enableRedirectHandling;
   private boolean enableCookieManagement;
   private boolean disableAutomaticRetries;
   private int maxConnections = MAX_CONNECTIONS;
   private int maxConnectionsPerRoute = MAX_CONNECTIONS_PER_ROUTE;
   private int connectionTimeout = 3000;
   private int responseTimeout = 300000;
   private int connectionRequestTimeout = -1;
   private int retries = RETRY_ATTEMPT_LIMIT;

   private static final HostnameVerifier LOCALHOST_TOLERANT_HOST_NAME_VERIFIER =
         (host, sslSession) -> "localhost".equalsIgnoreCase(host) || new DefaultHostnameVerifier().verify(host,
               sslSession);

   public SSLClientBuilder() {
      sslContextBuilder = getStandardSSLContextBuilder();
   }

   /**
    * Set the maximum total number of connections for the connections manager. The default is 100.
    * Zero or a negative value leaves the pool default. Does nothing if there is a custom
    * connection manager.
    *
    * @param maxConnections the total number of connections
    * @return The builder
    */
   public SSLClientBuilder withMaxConnections(int maxConnections) {
      this.maxConnections = maxConnections;
      return this;
   }

   /**
    * Set the maximum number of connections on a route for the connections manager. The default is
    * 100. Zero or a negative value leaves the pool default. Does nothing if there is a custom
    * connection manager.
    *
    * @param maxConnectionsPerRoute the number of connections per route
    * @return The builder
    */
   public SSLClientBuilder withMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
      this.maxConnectionsPerRoute = maxConnectionsPerRoute;
      return this;
   }

   /**
    * The connection manager timeout for connections. The default is 3000. A value of -1 means the
    * timeout is not set. Does nothing if there is a custom {@link RequestConfig}.
    *
    * @param connectionTimeout the connection timeout
    * @return The builder
    */
   public SSLClientBuilder withConnectionTimeout(int connectionTimeout) {
      this.connectionTimeout = connectionTimeout;
      return this;
   }

   /**
    * Optional timeout value for the response. Default is 300000. A value of -1 means the timeout
    * is not set. Does nothing if there is a custom {@link RequestConfig}.
    *
    * @param responseTimeout the response timeout
    * @return The builder
    */
   public SSLClientBuilder withResponseTimeout(int responseTimeout) {
      this.responseTimeout = responseTimeout;
      return this;
   }

   /**
    * Set the timeout value for connection manager. Default is -1 meaning no time out. Does nothing
    * if there is a custom {@link RequestConfig}.
    *
    * @param connectionRequestTimeout Optional timeout for connection manager. Default is no timeout
    * @return The builder
    */
   public SSLClientBuilder withConnectionRequestTimeout(int connectionRequestTimeout) {
      this.connectionRequestTimeout = connectionRequestTimeout;
      return this;
   }

   /**
    * Sets the client {@link RequestConfig}
    *
    * @param requestConfig the request config to use
    * @return The builder
    */
   public SSLClientBuilder withRequestConfig(RequestConfig requestConfig) {
      this.requestConfig = requestConfig;
      return this;
   }

   /**
    * Adds the key material of the specified {@link KeyStore} to the builder. This can be useful if
    * Mutual TLS is required.
    *
    * @param keystore the key store to load.
    * @param keystorePassword the password of the key store.
    * @return The builder
    * @throws GeneralSecurityException if the key material cannot be loaded.
    */
   public SSLClientBuilder withKeystore(KeyStore keystore, char[] keystorePassword)
         throws GeneralSecurityException {
      sslContextBuilder.loadKeyMaterial(keystore, keystorePassword);
      return this;
   }

   /**
    * Adds a trusted cert to the builder. Requests will fail if the cert presented in the Server TLS
    * handshake does not match the given trusted cert.
    *
    * @param pemCert the PEM to add as a trusted cert.
    * @return The builder
    * @throws IOException if the given cert cannot be parsed.
    * @throws NoSuchAlgorithmException if the trust material cannot be loaded.
    * @throws KeyStoreException if the trust material cannot be loaded.
    */
   public SSLClientBuilder withTrustedCert(@Nonnull String pemCert)
         throws IOException, KeyStoreException, NoSuchAlgorithmException {
      return withTrustedCerts(getCertThumbPrints(pemCert));
   }

   /**
    * Adds the {@link X509Certificate} to the builder. Requests will fail if the cert presented in
    * the Server TLS handshake does not match the given trusted cert .
    *
    * @param x509Certificate the cert to add as a trusted cert.
    * @return The builder
    * @throws IOException if the thumbprint of the given cert cannot be calculated.
    * @throws KeyStoreException if the trust material cannot be loaded.
    * @throws NoSuchAlgorithmException if the trust material cannot be loaded.
    */
   public SSLClientBuilder withTrustedCert(@Nonnull X509Certificate x509Certificate)
         throws IOException, KeyStoreException, NoSuchAlgorithmException {
      return withTrustedCerts(getCertThumbPrints(x509Certificate));
   }

   /**
    * Adds the certs to the builder. Requests will fail if the cert(s) presented in the Server TLS
    * handshake do not match the given trusted certs.
    *
    * @param thumbprints the thumbprints of the certs to add as trusted certs.
    * @return The builder
    * @throws KeyStoreException if the trust material cannot be loaded.
    * @throws NoSuchAlgorithmException if the trust material cannot be loaded.
    */
   public SSLClientBuilder withTrustedCerts(@Nonnull List<String> thumbprints)
         throws KeyStoreException, NoSuchAlgorithmException {

      if (trustedCerts == null) {
         trustedCerts = new ArrayList<>();
         sslContextBuilder.loadTrustMaterial((x509Certificates, s) -> {
            if (x509Certificates != null) {
               for (int i = 0; i < x509Certificates.length; i++) {
                  X509Certificate x509Certificate = x509Certificates[i];
                  for (String trustedCertThumbprint : trustedCerts) {
                     // Server cert thumbprint and hash algorithm MUST match.
                     String hashAlg = CertUtilities.getHashAlgFromThumbprint(trustedCertThumbprint);
                     String serverCertThumbprint =
                           CertUtilities.getCertThumbPrint(x509Certificate, hashAlg);
                     if (StringUtils.equals(trustedCertThumbprint, serverCertThumbprint)) {
                        return true;
                     }
                  }

                  log.debug(
                        "Could not find a trusted cert thumbprint that matches server certificate");
                  // A later certificate counts only when it signed the one before it.
                  if (i + 1 >= x509Certificates.length || !X509CertificateHelper.isSignedBy(x509Certificate, x509Certificates[i + 1])) {
                     break;
                  }
               }
            }

            return false;
         });
      }

      trustedCerts.addAll(thumbprints);

      return this;
   }

   /**
    * Specifies that host name verification by the client should be skipped. This MUST NOT be used
    * in a production scenario. The request will still be encrypted, but is susceptible to MITM
    * attacks.
    *
    * @return The builder
    */
   public SSLClientBuilder doNotVerifyHostnames() {
      hostnameVerifier = NoopHostnameVerifier.INSTANCE;
      return this;
   }

   /**
    * A map containing DNS entries to be used by the client. In this map the Key is the FQDN and the
    * Value the IP address of the web server.
    *
    * @param dnsEntries a map with DNS Name and IP entries.
    * @return The builder
    */
   public SSLClientBuilder withDnsEntries(Map<String, String> dnsEntries) {
      this.dnsEntries = dnsEntries;
      return this;
   }

   /**
    * Provides a hostname verifier the client should use during the SSL handshake.
    *
    * @param hostnameVerifier the verifier to use in the SSL handshake.
    * @return The builder
    */
   public SSLClientBuilder withHostnameVerifier(HostnameVerifier hostnameVerifier) {
      this.hostnameVerifier = hostnameVerifier;
      return this;
   }

   /**
    * Provides a host name verifier for the client that is tolerant of 'localhost' addresses. The
    * host name check passes if the host is localhost, otherwise the default verification applies.
    *
    * @return The builder
    */
   public SSLClientBuilder withLocalHostTolerantNameVerifier() {
      this.hostnameVerifier = LOCALHOST_TOLERANT_HOST_NAME_VERIFIER;
      return this;
   }

   /**
    * Provides a HttpClientConnectionManager the client should use with the connection pool. If this
    * connection manager is not provide, a default will be created base on max connections and max
    * connections per route.
    *
    * @param httpClientConnectionManager the manager to use with the connection pool.
    * @return The builder
    */
   public SSLClientBuilder withHttpClientConnectionManager(
         HttpClientConnectionManager httpClientConnectionManager) {
      this.connectionManager = httpClientConnectionManager;
      this.customConnectionManager = httpClientConnectionManager != null;
      return this;
   }

   /**
    * Provides a custom {@link HttpRequestRetryHandler} to the client. The retries setting is
    * ignored when this is present.
    *
    * @param retryHandler the retry handler to use on the client.
    * @return The builder
    */
   public SSLClientBuilder withRetryHandler(HttpRequestRetryHandler retryHandler) {
      this.retryHandler = retryHandler;
      return this;
   }

   /**
    * Set the default retries for the {@link DefaultHttpRequestRetryHandler}. The default is 3.
    * Does nothing if a custom retry handler is specified.
    *
    * @param retries the number of retry attempts.
    * @return The builder
    */
   public SSLClientBuilder withRetries(int retries) {
      this.retries = retries;
      return this;
   }

   /**
    * Disables automatic retries.
    *
    * @return The builder
    */
   public SSLClientBuilder disableAutomaticRetries() {
      this.disableAutomaticRetries = true;
      return this;
   }

   /**
    * Enables cookie management on the client.
    *
    * @return The builder.
    */
   public SSLClientBuilder enableCookieManagement() {
      this.enableCookieManagement = true;
      return this;
   }

   /**
    * Enables redirect handling. Default is disabled.
    *
    * @return The builder
    */
   public SSLClientBuilder enableRedirectHandling() {
      this.enableRedirectHandling = true;
      return this;
   }

   /**
    * Enables or disables redirect handling on the Builder.
    *
    * @param enableRedirectHandling flag
    * @return The builder
    */
   public SSLClientBuilder withEnableRedirectHandling(boolean enableRedirectHandling) {
      this.enableRedirectHandling = enableRedirectHandling;
      return this;
   }

   /**
    * Specifies that all certs presented by the server should always be considered valid. This MUST
    * NOT be used in a production scenario.
    *
    * @return The builder
    * @throws GeneralSecurityException if the trust material cannot be loaded
    */
   public SSLClientBuilder trustAllCerts() throws GeneralSecurityException {
      sslContextBuilder.loadTrustMaterial((x509Certificates, s) -> true);
      return this;
   }

   /**
    * Provides a response interceptor to the client
    *
    * @param responseInterceptor the response interceptor
    * @return The builder
    */
   public SSLClientBuilder withResponseInterceptor(HttpResponseInterceptor responseInterceptor) {
      this.responseInterceptor = responseInterceptor;
      return this;
   }

   /**
    * Adds the standard certificate response interceptor to the client.
    *
    * @return The builder
    */
   public SSLClientBuilder collectSSLCerts() {
      return withResponseInterceptor(createCertificateResponseInterceptor());
   }

   /**
    * Allows a custom route planner to be provided to the client for special connection handling.
    *
    * @param httpRoutePlanner the custom route planner.
    * @return The builder
    */
   public SSLClientBuilder withHttpRoutePlanner(HttpRoutePlanner httpRoutePlanner) {
      this.httpRoutePlanner = httpRoutePlanner;
      return this;
   }

   /**
    * Generates a CloseableHttpClient with the Builders specifications. This method does not throw
    * exceptions if it fails to build the SSL context. The error is just logged and the client is
    * built with the system socket factory instead.
    *
    * @return CloseableHttpClient without throwing exceptions.
    */
   public CloseableHttpClient buildQuietly() {
      SSLContext context = null;
      try {
         context = sslContextBuilder.build();
      } catch (NoSuchAlgorithmException | KeyManagementException e) {
         log.error("Failed to create SSL Context: " + e.getMessage(), e);
      }

      return createHttpClient(context);

   }

   /**
    * Generates a CloseableHttpClient with the Builders specified certificates. The SSLContext is
    * built using the default builder returned by {@link #getStandardSSLContextBuilder()}.
    *
    * @return The CloseableHttpClient.
    * @throws KeyManagementException exception thrown by {@link SSLContextBuilder#build()}
    * @throws NoSuchAlgorithmException if the SSLContext is not initialized.
    */
   public CloseableHttpClient build() throws KeyManagementException, NoSuchAlgorithmException {
      return createHttpClient(sslContextBuilder.build());
   }

   /**
    * Builds the http client using the provided ssl context.
    *
    * @param context the context to use in the client.
    * @return The CloseableHttpClient.
    */
   public CloseableHttpClient build(@Nonnull SSLContext context) {
      return createHttpClient(context);
   }

   /**
    * Creates the certificate response interceptor that stores the peer certificates and the cipher
    * suite of the connection in the http context.
    *
    */
   @Nonnull
   private HttpResponseInterceptor createCertificateResponseInterceptor() {
      return (response, context) -> {
         ManagedHttpClientConnection connection = (ManagedHttpClientConnection) context.getAttribute(
               "http.connection");

         try {
            if (connection.getSSLSession() != null) {
               Certificate[] certificates = connection.getSSLSession().getPeerCertificates();
               context.setAttribute("peer_certificates", certificates);
               context.setAttribute("cipher_suite",
                     connection.getSSLSession().getCipherSuite());
            }
         } catch (ConnectionShutdownException e) {
            log.info("Can't retrieve certificates, socket not connected.");
         }
      };
   }

   /**
    * Builds the CloseableHttpClient.
    *
    * @param context the SSLContext to use to create the underlying SSL Socket Factory
    * @return the CloseableHttpClient with the specified configuration.
    * @throws SSLInitializationException if the Socket factory cannot be initialized.
    */
   private CloseableHttpClient createHttpClient(@Nullable SSLContext context) {

      if (context == null && hostnameVerifier != null) {
         log.error("Request host name verifier " + hostnameVerifier.getClass().getCanonicalName()
               + " cannot be set due to a null SSLContext");

         hostnameVerifier = null;
      }

      if (context != null) {
         if (hostnameVerifier == null) {
            hostnameVerifier = new DefaultHostnameVerifier();
         }

         sslConnectionSocketFactory = getSystemSocketFactory(context, hostnameVerifier);
      }

      else {
         sslConnectionSocketFactory = SSLConnectionSocketFactory.getSystemSocketFactory();
         hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
      }

      sslContext = context;

      socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create().register(SSLConst.HTTP,
            PlainConnectionSocketFactory.getSocketFactory()).register(SSLConst.HTTPS, sslConnectionSocketFactory).build();

      if (dnsEntries != null && !dnsEntries.isEmpty()) {
         dnsResolver = new SystemDefaultDnsResolver() {
            @Override
            public java.net.InetAddress[] resolve(final String host) throws UnknownHostException {
               for (final Map.Entry<String, String> entry : dnsEntries.entrySet()) {
                  if (entry.getKey().equalsIgnoreCase(host)) {
                     return new InetAddress[] { InetAddress.getByName(entry.getValue()) };
                  }
               }

               return super.resolve(host);
            };
         };
      }

      if (!customConnectionManager) {
         if (responseInterceptor != null) {
            connectionManager =
                  new BasicHttpClientConnectionManager(socketFactoryRegistry, null, null, dnsResolver);
         }

         else {
            PoolingHttpClientConnectionManager poolingHttpClientConnectionManager =
                  new PoolingHttpClientConnectionManager(socketFactoryRegistry, dnsResolver);

            if (maxConnections > 0) {
               poolingHttpClientConnectionManager.setMaxTotal(maxConnections);
            }

            if (maxConnectionsPerRoute > 0) {
               poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);
            }

            connectionManager = poolingHttpClientConnectionManager;
         }
      }

      if (connectionManager instanceof PoolingHttpClientConnectionManager) {
         maxConnections = ((PoolingHttpClientConnectionManager) connectionManager).getMaxTotal();
         maxConnectionsPerRoute =
               ((PoolingHttpClientConnectionManager) connectionManager).getDefaultMaxPerRoute();
      }

      else if (connectionManager instanceof BasicHttpClientConnectionManager) {
         maxConnectionsPerRoute = 1;
         maxConnections = 1;
      }

      else {
         maxConnectionsPerRoute = -1;
         maxConnections = -1;
      }

      if (retryHandler == null) {
         retryHandler = new DefaultHttpRequestRetryHandler(retries, false);
      }

      else {
         retries = -1;
      }

      if (requestConfig == null) {
         RequestConfig.Builder builder = RequestConfig.custom();

         if (connectionTimeout != -1) {
            builder.setConnectTimeout(connectionTimeout);
         }

         if (responseTimeout != -1) {
            builder.setSocketTimeout(responseTimeout);
         }

         if (connectionRequestTimeout != -1) {
            builder.setConnectionRequestTimeout(connectionRequestTimeout);
         }

         requestConfig = builder.build();
      }

      else {
         connectionTimeout = requestConfig.getConnectTimeout();
         responseTimeout = requestConfig.getSocketTimeout();
         connectionRequestTimeout = requestConfig.getConnectionRequestTimeout();
      }

      HttpClientBuilder httpClientBuilder = HttpClientBuilder.create()
            .setDefaultRequestConfig(requestConfig)
            .setSSLSocketFactory(sslConnectionSocketFactory)
            .setConnectionManager(connectionManager)
            .setRetryHandler(retryHandler)
            .useSystemProperties();

      if (!enableCookieManagement) {
         httpClientBuilder.disableCookieManagement();
      }

      if (!enableRedirectHandling) {
         httpClientBuilder.disableRedirectHandling();
      }

      if (disableAutomaticRetries) {
         httpClientBuilder.disableAutomaticRetries();
      }

      if (responseInterceptor != null) {
         httpClientBuilder.addInterceptorLast(responseInterceptor);
      }

      if (httpRoutePlanner != null) {
         httpClientBuilder.setRoutePlanner(httpRoutePlanner);
      }

      return httpClientBuilder.build();
   }

   /**
    * Returns the specified hostNameVerifier. If none is set then this will return null.
    *
    * @return the verifier
    */
   public HostnameVerifier getHostnameVerifier() {
      return hostnameVerifier;
   }

   /**
    * Returns the specified retry handler, or null of not set.
    *
    * @return the retry handler
    */
   public HttpRequestRetryHandler getRetryHandler() {
      return retryHandler;
   }

   /**
    * Returns the client request config, or null if not set.
    *
    * @return the request config
    */
   public RequestConfig getRequestConfig() {
      return requestConfig;
   }

   /**
    * Returns the specified http route planner, or null if not set.
    *
    * @return the route planner.
    */
   public HttpRoutePlanner getHttpRoutePlanner() {
      return httpRoutePlanner;
   }

   /**
    * Returns the specified DNS resolver, or null if not set.
    *
    * @return the DNS resolver
    */
   public DnsResolver getDnsResolver() {
      return dnsResolver;
   }

   /**
    * Returns the SSLContext used by the client, or null if not initialized.
    *
    * @return the SSL Context
    */
   public SSLContext getSslContext() {
      return sslContext;
   }

   /**
    * Returns the HttpClientConnectionManager that is used by the client.
    *
    * @return the connection manager.
    */
   public HttpClientConnectionManager getConnectionManager() {
      return connectionManager;
   }

   /**
    * Returns the Socket Factory Registry used by the client.
    *
    * @return the registry
    */
   public Registry<ConnectionSocketFactory> getSocketFactoryRegistry() {
      return socketFactoryRegistry;
   }

   /**
    * Returns the SSL Connection Socket Factory used by the client.
    *
    * @return the socket factor
    */
   public SSLConnectionSocketFactory getSslConnectionSocketFactory() {
      return sslConnectionSocketFactory;
   }

   /**
    * Returns the DNS entries (name = address) used by the client.
    *
    * @return the dns entries.
    */
   public Map<String, String> getDnsEntries() {
      return dnsEntries;
   }

   public boolean isEnableRedirectHandling() {
      return enableRedirectHandling;
   }

   public boolean isEnableCookieManagement() {
      return enableCookieManagement;
   }

   public boolean isDisableAutomaticRetries() {
      return disableAutomaticRetries;
   }

   /**
    * Returns the specified response interceptor, or null if not set.
    *
    * @return the interceptor.
    */
   public HttpResponseInterceptor getResponseInterceptor() {
      return responseInterceptor;
   }

   public List<String> getTrustedCerts() {
      return this.trustedCerts;
   }

   /**
    * @return the maximum total number of connections
    */
   public int getMaxConnections() {
      return this.maxConnections;
   }

   /**
    * @return the maximum number of connections on a route for the connections manager.
    */
   public int getMaxConnectionsPerRoute() {
      return this.maxConnectionsPerRoute;
   }

   /**
    * @return the connection timeout
    */
   public int getConnectionTimeout() {
      return this.connectionTimeout;
   }

   /**
    * @return the response timeout
    */
   public int getResponseTimeout() {
      return this.responseTimeout;
   }

   /**
    * @return the timeout value for connection manager. Default is -1 meaning no time out.
    */
   public int getConnectionRequestTimeout() {
      return this.connectionRequestTimeout;
   }

   /**
    * @return the number of retry attempts.
    */
   public int getRetries() {
      return this.retries;
   }

   /**
    * Returns the standard {@link SSLContextBuilder}
    * <ul>
    * <li>secure random from the application random source
    * <li>TLS protocol
    *
    * </ul>
    *
    * @return the Builder
    */
   private SSLContextBuilder getStandardSSLContextBuilder() {
      return SSLContextBuilder.create()
            .setSecureRandom(SecureRandomUtils.getSecureRandomInstance())
            .useProtocol("TLS");
   }

   /**
    * Returns the specified {@link SSLConnectionSocketFactory} using the system values for protocol
    * and cipher suites, the specified SSL Context, and the supplied hostname verifier.
    *
    * @param sslContext the SSL Context to use for the client.
    * @param hostnameVerifier the hostname verifier to use in the SSL Handshake.
    * @return the Factory
    * @throws SSLInitializationException if the factory can not be initialized.
    */
   private SSLConnectionSocketFactory getSystemSocketFactory(@Nonnull SSLContext sslContext,
         @Nonnull HostnameVerifier hostnameVerifier) throws SSLInitializationException {
      return new SSLConnectionSocketFactory(sslContext,
            StringUtils.split(System.getProperty("https.protocols"), ", "),
            StringUtils.split(System.getProperty("https.cipherSuites"), ", "),
            hostnameVerifier);
   }

   /**
    * Returns the thumbprints of the given PEM certificate.
    *
    * @param pemCert the PEM of the cert to use to calculate the cert thumbprint
    * @return List of the cert thumbprints
    * @throws IOException if the pem can not be parsed, or if unable to calculate the cert
    *            thumbprint.
    */
   private List<String> getCertThumbPrints(@Nonnull String pemCert) throws IOException {
      X509Certificate x509Certificate;
      try {
         x509Certificate = CertUtilities.parsePemCertificate(pemCert);
      } catch (CertificateException e) {
         throw new IOException("Failed to parse PEM certificate.", e);
      }

      if (x509Certificate == null) {
         throw new IOException("Null PEM certificate.");
      }

      return getCertThumbPrints(x509Certificate);
   }

   /**
    * Returns the thumbprints of the given certificate.
    *
    * @param x509Certificate the X509 certificate to calculate the thumbprint of.
    * @return List of the cert thumbprints
    * @throws IOException if unable to calculate the cert thumbprint.
    */
   private List<String> getCertThumbPrints(@Nonnull X509Certificate x509Certificate)
         throws IOException {
      List<String> x509CertificateThumbprints = new ArrayList<>();

      try {
         x509CertificateThumbprints.add(CertUtilities.getCertThumbPrint(x509Certificate));
      } catch (CertificateException e) {
         throw new IOException("Failed to calculate certificate thumbprint.", e);
      }

      return x509CertificateThumbprints;
   }

}
