/*
 * Calls a remote encryption service over HTTP or HTTPS to encrypt and decrypt text, generate, list
 * and delete keys, sign and verify data, and manage certificates and CSRs. All configuration and
 * the shared RestTemplate live in static fields, so the bean setters must run first, then
 * initialize() once before any operation, and destroy() releases the connection pool. Each
 * operation builds an endpoint through getURI from basePath, the segments
 * containers/{keyContainer}/{operation} and optional query pairs, sends a Base64 or JSON body, and
 * turns RestClientException into EncryptionServiceException. Certain status codes, mostly 404,
 * become KeyNotFoundException, a null result or a false verification instead. The algorithm list
 * is fetched once and cached under the class lock.
 */
package com.vmware.horizon.encryption.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.vmware.horizon.common.api.encryption.Algorithm;
import com.vmware.horizon.common.api.encryption.EncryptionKey;
import com.vmware.horizon.common.api.encryption.EncryptionService;
import com.vmware.horizon.common.api.encryption.SignatureData;
import com.vmware.horizon.common.api.encryption.SignatureDataTransport;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.common.api.exception.KeyNotFoundException;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.CsrUtilities;
import com.vmware.horizon.pki.util.exception.InvalidCsrException;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.horizon.ssl.SSLConst;
import com.vmware.horizon.utils.KeystoreUtilities;
import com.vmware.horizon.utils.exceptions.KeystoreException;

import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.log4j.Logger;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.xmlsec.encryption.EncryptedKey;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * This class provides a RESTful interface to the Encryption Service.
 */
public class EncryptionServiceRESTImpl implements EncryptionService {

	private static final Logger log = Logger.getLogger( EncryptionServiceRESTImpl.class );

	/**
	 * Empty query map passed to getURI by the CSR and certificate-install calls; getURI treats an
	 * empty map like null, so the URI gets no query part.
	 */
	private static final Map<String, String> NO_PARAMS = Collections.emptyMap();

	// Configured through the setters below.

	private static String basePath;

	/**
	 * Trimmed to empty by its setter. initialize compares it with SSLConst.HTTPS to decide whether
	 * TLS sockets are registered. getURI and getURL also use it as the URI scheme.
	 */
	private static String remoteScheme;

	private static String remoteHost;

	/**
	 * Must be set before any request: getURI unboxes it into the URI constructor and getURL calls
	 * toString on it, so a null port fails with NullPointerException.
	 */
	private static Integer remotePort;

	/**
	 * Per-route and total pool limits are unboxed into the PoolingHttpClientConnectionManager in
	 * initialize, so both must be non-null by then.
	 */
	private static Integer maxConnPerRoute;

	private static Integer maxConnTotal;

	/**
	 * The socket timeout passed to RequestConfig, in milliseconds as Apache HttpClient defines it.
	 * It bounds the wait between data packets of a response.
	 */
	private static Integer responseTimeout;

	/**
	 * The connect timeout in RequestConfig, in milliseconds.
	 */
	private static Integer connectionTimeout;

	/**
	 * The connection-request timeout in RequestConfig: how long, in milliseconds, a request waits
	 * to lease a connection from the pool when maxConnTotal or maxConnPerRoute is exhausted.
	 */
	private static Integer connectionPoolTimeout;

	/**
	 * Keystore type handed to KeystoreUtilities.loadKeystore together with clientIdKeystore and
	 * clientIdKeystorePwd.
	 */
	private static String clientIdKeystoreType;

	/**
	 * Built by initialize around the pooled HttpClient. destroy() calls its destroy, which closes
	 * that client and its connections.
	 */
	private static HttpComponentsClientHttpRequestFactory requestFactory;

	/**
	 * Shared by every instance and every method. It stays null until initialize runs, so any
	 * operation called earlier fails with NullPointerException.
	 */
	private static RestTemplate restTemplate;

	/**
	 * Created in initialize. decryptSAMLEncryptionKeys asks it for a fresh Transformer on each
	 * call.
	 */
	private static TransformerFactory transFactory;

	/**
	 * Set once, together with algorithmCacheMap, inside getAlgorithms while holding the class
	 * lock. A non-null value means the fetch succeeded and is never repeated.
	 */
	private static List<Algorithm> algorithmCache;

	/**
	 * UUID index over algorithmCache, used by getAlgorithm. It is cleared before a fetch, so it is
	 * non-null only when algorithmCache is too.
	 */
	private static Map<UUID, Algorithm> algorithmCacheMap;

	/**
	 * Keystore location. A blank value turns off client-certificate TLS in initialize, and the
	 * system socket factory is used instead.
	 */
	private static String clientIdKeystore;

	/**
	 * initialize uses this both to open the keystore and as the key password in loadKeyMaterial,
	 * so the keystore and its key must share one password.
	 */
	private static String clientIdKeystorePwd;

	/**
	 * Query parameter names that getURI writes as name=value pairs. The values are UUID strings,
	 * integers, "true"/"false" or enum constant names.
	 */
	private static final String UUID_PARAM = "uuid";

	private static final String ALG_PARAM = "alg";

	private static final String KEYSIZE_PARAM = "keysize";

	private static final String CREATE_PARAM = "create";

	private static final String SYMMETRIC_PARAM = "symmetric";

	/**
	 * Path segments joined by getURI after basePath. For example, basePath "/es", container "c1"
	 * and ENCRYPT_PATH give "/es/containers/c1/encrypt".
	 */
	private static final String CONTAINERS_PATH = "containers";

	private static final String ENCRYPT_PATH = "encrypt";

	private static final String DECRYPT_PATH = "decrypt";

	private static final String KEYS_PATH = "keys";

	private static final String SIGN_PATH = "sign";

	private static final String VERIFY_PATH = "verify";

	private static final String CERT_PATH = "cert";

	private static final String CSR_PATH = "csr";

	/**
	 * Contains a slash, so when passed as one segment it adds two path levels, giving
	 * .../containers/{c}/csr/install.
	 */
	private static final String CERT_INSTALL_PATH = "csr/install";

	private static final String ALGORITHMS_PATH = "algorithms";

	/**
	 * The paths from here on are used with getURL rather than getURI. They sit directly under
	 * basePath, with no container segment and no query.
	 */
	private static final String ENCODE_CONTAINER_PATH = "encodeKeyContainer";

	private static final String VALIDATE_CONN_PATH = "validateConnection";

	private static final String CREATE_VERIFICATION_DATA_PATH = "createMasterKeyVerificationData";

	private static final String SAMLKEYS_PATH = "samlKeys";

	private static final String HEALTH_CHECK_PATH = "system/health";

	/**
	 * Builds the HTTP client stack from the static configuration: socket factories, connection
	 * pool, timeouts, RestTemplate and Jackson mix-ins. It must run after all setters and before
	 * any operation. On keystore failure it throws, and restTemplate is left unset.
	 */
	public void initialize() throws EncryptionServiceException {
		// Stays null for non-HTTPS schemes. It is still passed to setSSLSocketFactory below, but
		// the connection manager's registry then holds only a plain socket factory.
		SSLConnectionSocketFactory sslConnectionSocketFactory = null;
		Registry<ConnectionSocketFactory> socketFactoryRegistry = null;

		// StringUtils.equals is null-safe and case-sensitive, so only an exact match of the
		// trimmed scheme enables the TLS branch.
		if (StringUtils.equals( remoteScheme, SSLConst.HTTPS )) {
			if (StringUtils.isNotBlank( clientIdKeystore )) {
				// Present a client certificate from the configured keystore.
				KeystoreUtilities keystoreUtilities = KeystoreUtilities.getInstance();
				try {
					// The keystore path, password and type all come from setters. A missing or
					// unreadable file surfaces as KeystoreException in the catch below.
					KeyStore clientIdKeyStore = keystoreUtilities.loadKeystore(clientIdKeystore, clientIdKeystorePwd, clientIdKeystoreType);
					// The key material from the keystore lets the TLS handshake present a client
					// certificate. Randomness comes from SecureRandomUtils, and the protocol is
					// set to the generic "TLS".
					SSLContext context = SSLContextBuilder.create()
							.loadKeyMaterial(clientIdKeyStore, clientIdKeystorePwd.toCharArray())
							.setSecureRandom(SecureRandomUtils.getSecureRandomInstance()).useProtocol("TLS").build();
					// DefaultHostnameVerifier makes the connection check that the server
					// certificate's names match remoteHost.
					sslConnectionSocketFactory = SSLUtils.getSystemSocketFactory(context, new DefaultHostnameVerifier());
				} catch (KeystoreException | KeyStoreException | KeyManagementException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
					// Any keystore, key or context failure is logged and rethrown, so initialize
					// stops before the pool and restTemplate are built.
					log.error("Client SSL Authentication configuration failed.", e);
					throw new EncryptionServiceException(e);
				}
			} else {
				// Without a client keystore, HTTPS still works, but through the system TLS socket
				// factory, which presents no client certificate.
				log.warn("Client SSL Authentication disabled.");
				sslConnectionSocketFactory = SSLConnectionSocketFactory.getSystemSocketFactory();
			}

			// With HTTPS configured, both "http" and "https" URIs can be served: plain sockets for
			// http and the chosen TLS factory for https.
			socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register(SSLConst.HTTP, new PlainConnectionSocketFactory())
					.register(SSLConst.HTTPS, sslConnectionSocketFactory).build();
		} else {
			// Otherwise only the configured scheme is registered, with plain sockets. For example,
			// "http" is served and any https URI would find no factory.
			socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register(remoteScheme, PlainConnectionSocketFactory.INSTANCE).build();
		}

		// The pool applies maxConnTotal across all routes and maxConnPerRoute to each host.
		// Requests beyond these limits wait up to connectionPoolTimeout.
		PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
		poolingHttpClientConnectionManager.setMaxTotal(maxConnTotal);
		poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxConnPerRoute);

		RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(responseTimeout)
				.setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionPoolTimeout).build();

		// Automatic retries are off, so a failed request is not resent, and each failure reaches
		// the caller once as EncryptionServiceException. useSystemProperties makes the client also
		// read the standard JVM networking properties.
		HttpClient httpClient = HttpClientBuilder.create().disableAutomaticRetries()
				.setSSLSocketFactory(sslConnectionSocketFactory)
				.setConnectionManager(poolingHttpClientConnectionManager).setDefaultRequestConfig(requestConfig)
				.useSystemProperties().build();

		requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);

		restTemplate = new RestTemplate(requestFactory);

		// The factory is shared. Each SAML decryption call creates its own Transformer from it and
		// uses it only within that call.
		transFactory = TransformerFactory.newInstance();

		// Add the mixins to change behavior of the underlying Jackson ObjectMapper's use of Jackson annotations.

		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();

		// Only the Jackson converters are changed. The mix-ins registered on their ObjectMapper
		// govern how BasicCredential and key objects are read, as in the BasicCredential[]
		// response of decryptSAMLEncryptionKeys.
		for (HttpMessageConverter messageConverter : messageConverters) {
			log.debug( "Processing messageConverter: " + messageConverter.getClass().getCanonicalName() );

			if (messageConverter instanceof MappingJackson2HttpMessageConverter) {
				((MappingJackson2HttpMessageConverter) messageConverter).getObjectMapper().addMixIn( BasicCredential.class,
						BasicCredentialMixIn.class );
				((MappingJackson2HttpMessageConverter) messageConverter).getObjectMapper().addMixIn( PrivateKey.class,
						PrivateKeyMixIn.class );
				((MappingJackson2HttpMessageConverter) messageConverter).getObjectMapper().addMixIn( PublicKey.class,
						PublicKeyMixIn.class );
				((MappingJackson2HttpMessageConverter) messageConverter).getObjectMapper().addMixIn( SecretKey.class,
						SecretKeyMixIn.class );
				((MappingJackson2HttpMessageConverter) messageConverter).getObjectMapper().addMixIn( SecretKeySpec.class,
						SecretKeySpecMixIn.class );
			}
		}
	}

	/**
	 * Closing the request factory closes the HttpClient and its pool. The static restTemplate then
	 * cannot send requests until initialize runs again.
	 */
	public void destroy() throws Exception {
		requestFactory.destroy();
	}

	/**
	 * Assemble and return a full URI for the Encryption Service.
	 * 
	 * @param queryMap
	 *            optional Map of String key-value pairs, each will be added to the query portion of the URI.
	 * @param additionalPath
	 *            optional varargs sequence of String, each will be used as an additional path element after the base path.
	 * @return a non-{@code null} URI.
	 * @throws EncryptionServiceException 
	 */
	@Nonnull
	private URI getURI(@Nullable Map<String, String> queryMap, @Nullable String... additionalPath) 
			throws EncryptionServiceException {
		// Build the path.

		StringBuilder path = new StringBuilder(basePath);

		// Null segments are skipped, and the others are each prefixed with '/'. With basePath ""
		// and segments containers, k1, keys the path is "/containers/k1/keys". A '/' inside
		// keyContainer would itself split the path.
		if (null != additionalPath) {
			for (String segment : additionalPath) {
				if (null != segment)
					path.append( '/' ).append( segment );
			}
		}

		// Build the query.

		StringBuilder query = null;

		// Entries with a null key or value are dropped. Pairs are joined with '&' in the map's
		// iteration order, which a HashMap does not fix; for example, "uuid=…&keysize=2048" can
		// come out in either order.
		if (null != queryMap && !queryMap.isEmpty() ) {
			query = new StringBuilder();

			for (  Map.Entry<String,String> entry : queryMap.entrySet()) {
				if (null != entry.getKey() && null != entry.getValue()) {
					if (query.length() > 0)
						query.append( '&' );

					query.append( entry.getKey() ).append( '=' ).append( entry.getValue() ); 
				}
			}
		}

		try {
			// The multi-argument URI constructor quotes characters that are illegal in the path or
			// query instead of rejecting them. A URISyntaxException can still arise, for example
			// from a malformed host, and is wrapped.
			return new URI(remoteScheme, null, remoteHost, remotePort, path.toString(), null == query ? null : query.toString(), null);
		} catch (URISyntaxException e) {
			throw new EncryptionServiceException("Internal error building Encryption Service endpoint", e);
		}
	}

	/**
	 * Returns the fully-qualified URL of the Encryption Service.
	 * 
	 * @param callPath
	 * 			  the specific path to get the URL for
	 * @return the fully-qualified URL of the Encryption Service.
	 */
	private String getURL(@Nonnull String callPath) {
		Preconditions.checkNotNull( callPath );

		return remoteScheme + "://" + remoteHost + ':' + remotePort.toString() + basePath + '/' + callPath;
	}

	@Override
	@Nonnull
	public String encrypt(@Nonnull String keyContainer, @Nonnull String clearData) throws EncryptionServiceException {
		// keyContainer and clearData must be non-null and clearData non-empty, otherwise Guava
		// throws NullPointerException or IllegalArgumentException before any request.
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( clearData );
		Preconditions.checkArgument( !clearData.isEmpty() );

		try {
			// The clear text is sent as the Base64 form of its UTF-8 bytes. The service's Base64
			// reply is decoded, and those bytes become the returned string through the platform
			// default charset.
			String b64Data = new String(Base64.encodeBase64(clearData.getBytes(StandardCharsets.UTF_8)));
			String encryptedB64 = restTemplate.postForObject(getURI(null, CONTAINERS_PATH, keyContainer, ENCRYPT_PATH), b64Data, String.class);
			return new String(Base64.decodeBase64(encryptedB64.getBytes(StandardCharsets.UTF_8)));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	/**
	 * It always throws UnsupportedOperationException, so byte input has to go through
	 * encrypt(String, String).
	 */
	public String encryptBytes(String keyContainer, byte[] clearData) throws EncryptionServiceException {
		throw new UnsupportedOperationException("Not implemented.");
	}

	@Override
	@Nonnull
	public String encrypt(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull String clearData) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( keyRef );
		Preconditions.checkNotNull( clearData );
		Preconditions.checkArgument( !clearData.isEmpty() );

		// Same exchange as the two-argument encrypt, plus ?uuid={keyRef}, which selects the
		// container key used for encryption.
		try {
			Map<String, String> queryMap = new HashMap<String, String>();

			queryMap.put( UUID_PARAM, keyRef.toString() );

			String b64Data = new String(Base64.encodeBase64(clearData.getBytes(StandardCharsets.UTF_8)));
			String encryptedB64 = restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, ENCRYPT_PATH), b64Data, String.class);
			return new String(Base64.decodeBase64(encryptedB64.getBytes(StandardCharsets.UTF_8)));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public String decrypt(@Nonnull String keyContainer, @Nonnull String cipherData) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( cipherData );
		Preconditions.checkArgument( !cipherData.isEmpty() );

		// The cipher string is Base64-encoded again for transport, mirroring encrypt. The decoded
		// reply is the clear text, built with the platform default charset.
		try {
			String cipherB64 = new String(Base64.encodeBase64(cipherData.getBytes(StandardCharsets.UTF_8)));
			String clearB64 = restTemplate.postForObject(getURI(null, CONTAINERS_PATH, keyContainer, DECRYPT_PATH), cipherB64, String.class);
			return new String(Base64.decodeBase64(clearB64.getBytes(StandardCharsets.UTF_8)));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	public byte[] decryptBytes(String keyContainer, String cipherData) throws EncryptionServiceException {
		// It always throws UnsupportedOperationException; decrypt(String, String) returns the
		// clear text as a String.
		throw new UnsupportedOperationException("Not implemented.");
	}

	@Override
	@Nonnull
	public List<Algorithm> getAlgorithms() throws EncryptionServiceException {

		// The class lock serialises the first fetch, so concurrent first callers make a single
		// request and later callers see both caches fully set.
		synchronized (EncryptionServiceRESTImpl.class) { // The static cache is finalized upon first use.

			if (null == algorithmCache) { // Retrieve once and cache.
				// If the fetch below fails, algorithmCache stays null and the next call retries
				// from scratch.
				algorithmCacheMap = null; // Clear the map form of the cache in case there is an error below.

				try {
					// GET {basePath}/algorithms, with the JSON array bound to Algorithm[].
					Algorithm[] algorithms = restTemplate.getForObject(getURI(null, ALGORITHMS_PATH), Algorithm[].class);
					List<Algorithm> algs = (null == algorithms) ? null : Arrays.asList(algorithms);

					// A null body aborts the fetch. An empty array is accepted and cached as an
					// empty list.
					if (null == algs)
						throw new EncryptionServiceException("No algorithms found.");

					// Convert the list to a map for fast searches.

					Map<UUID,Algorithm> algMap = new HashMap<UUID,Algorithm>();

					// If two algorithms share a UUID, the later one wins in the map, while the
					// list keeps both.
					for (Algorithm a : algs)
						algMap.put( a.getUuid(), a );

					algorithmCache = Collections.unmodifiableList(algs);
					algorithmCacheMap = Collections.unmodifiableMap(algMap);
				} catch (RestClientException e) {
					throw new EncryptionServiceException(e);
				}
			}
		}

		// Read outside the lock. The value is fixed once set, and callers receive an unmodifiable
		// list.
		return algorithmCache;
	}

	@Override
	@Nonnull
	public Algorithm getAlgorithm(@Nonnull UUID algRef) throws EncryptionServiceException {
		// getAlgorithms is called for its side effect of filling algorithmCacheMap. A UUID unknown
		// to the cached set throws without refreshing the cache.
		Preconditions.checkNotNull(algRef);

		// Get the list of encryption algorithms from the server.

		getAlgorithms();

		Algorithm alg = algorithmCacheMap.get(algRef);

		if (null == alg)
			throw new EncryptionServiceException( "Algorithm " + algRef.toString() + " not found." );

		return alg;
	}

	/**
	 * General implementation of generating a new key.
	 * 
	 * @param keyContainer
	 *            the key container to generate the key in.
	 * @param algorithmId
	 *            optional: the identifier of the desired algorithm.
	 * @param keySize
	 *            optional: the desired key size in bits.
	 * @param createId
	 *            optional: whether to request creation of a key identifier for this key.
	 * @param symmetric
	 *            optional: if true, generate a symmetric key. If false, generate an asymmetric key.
	 * @return the newly generated key.
	 * @throws EncryptionServiceException
	 */
	private EncryptionKey doGenerateKey(@Nonnull String keyContainer, @Nullable UUID algorithmId, @Nullable Integer keySize, @Nullable Boolean createId,
			@Nullable Boolean symmetric) throws EncryptionServiceException {
		// Only the options given as non-null go into the query. For example, (c, alg, 2048, true,
		// null) gives ?uuid=alg&keysize=2048&create=true; with all null, no query is sent and the
		// service picks the defaults.
		Preconditions.checkNotNull(keyContainer);

		// Build the query parameters.

		Map<String, String> queryMap = new HashMap<String, String>();

		if (null != algorithmId)
			queryMap.put(UUID_PARAM, algorithmId.toString() );

		if (null != keySize)
			queryMap.put(KEYSIZE_PARAM, keySize.toString() );

		if (null != createId)
			queryMap.put(CREATE_PARAM, (createId ? Boolean.TRUE.toString() : Boolean.FALSE.toString()) );

		if (null != symmetric)
			queryMap.put(SYMMETRIC_PARAM, (symmetric ? Boolean.TRUE.toString() : Boolean.FALSE.toString()) );

		try {
			// POST with an empty body to {basePath}/containers/{c}/keys. The response JSON is
			// bound to the new EncryptionKey.
			return restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, KEYS_PATH), null, EncryptionKey.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public EncryptionKey generateSymmetricKey(@Nonnull String keyContainer) throws EncryptionServiceException {
		// Sends symmetric=true and nothing else through generateKey(String, boolean).
		Preconditions.checkNotNull(keyContainer);

		return generateKey(keyContainer, true);
	}

	@Override
	@Nonnull
	public EncryptionKey generateAsymmetricKey(@Nonnull String keyContainer) throws EncryptionServiceException {
		// Sends symmetric=false and nothing else through generateKey(String, boolean).
		Preconditions.checkNotNull(keyContainer);

		return generateKey(keyContainer, false);
	}

	@Override
	@Nonnull
	public EncryptionKey generateKey(@Nonnull String keyContainer, boolean symmetric) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		// Only the symmetric flag is sent; algorithm, size and create-id are left to the service.
		return doGenerateKey(keyContainer, null, null, null, symmetric);
	}

	@Override
	@Nonnull
	public EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(algorithmId);

		// Only the algorithm UUID is sent, so the key size is the service's choice.
		return doGenerateKey(keyContainer, algorithmId, null, null, null);
	}

	@Override
	@Nonnull
	public EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId, @Nonnull Integer keySize) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(algorithmId);
		Preconditions.checkNotNull(keySize);

		// Sends uuid and keysize but no create flag.
		return doGenerateKey(keyContainer, algorithmId, keySize, null, null);
	}

	@Override
	@Nonnull
	public EncryptionKey generateKey(@Nonnull String keyContainer, @Nonnull UUID algorithmId, @Nonnull Integer keySize, boolean createId)
			throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(algorithmId);
		Preconditions.checkNotNull(keySize);

		// createId always reaches the query here, as create=true or create=false.
		return doGenerateKey(keyContainer, algorithmId, keySize, createId, null);
	}

	/**
	 * The subject DN is the POST body, and uuid and keysize go in the query. A 400 reply becomes
	 * IllegalArgumentException with a message key, other status errors are wrapped, and other
	 * RestClientExceptions propagate unchanged.
	 */
	@Override
	@Nonnull
	public EncryptionKey generateCsr(@Nonnull String keyContainer, @Nonnull String subjectDn, @Nonnull UUID algorithmId, @Nonnull Integer keySize)
			throws EncryptionServiceException {
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put(UUID_PARAM, algorithmId.toString());
		queryMap.put(KEYSIZE_PARAM, String.valueOf(keySize));
		try {
			return restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, CSR_PATH), subjectDn, EncryptionKey.class);
		} catch (HttpStatusCodeException e) {
			if (HttpStatus.BAD_REQUEST.equals(e.getStatusCode()))
				throw new IllegalArgumentException("invalid.csr.request");
			else
				throw new EncryptionServiceException(e);
		}
	}

	/**
	 * Get keys for a container. If keyId is not null then get the specified Key.
	 * 
	 * @param keyContainer
	 *            the path of the key container to get keys for
	 * @param keyId
	 *            optional: key UUID of the specific key to retrieve. If not provided, retrieves all keys in the specified container.
	 * @return non-empty List of {@link EncryptionKey} returned by the container.
	 * @throws KeyNotFoundException if no matching keys are returned.
	 * @throws EncryptionServiceException
	 */
	@Nonnull
	private List<EncryptionKey> doGetKeys(@Nonnull String keyContainer, @Nullable UUID keyId) throws EncryptionServiceException {
		// Helper for getKey and getKeys. It returns a non-empty list or throws, so callers need
		// not check for empty results.
		Preconditions.checkNotNull( keyContainer );

		Map<String,String> queryMap = null;

		if (null != keyId) {
			queryMap = new HashMap<String,String>();
			queryMap.put( UUID_PARAM, keyId.toString() );
		}

		EncryptionKey[] encryptionKeys = null;

		try {
			// GET {basePath}/containers/{c}/keys, optionally with ?uuid=.
			encryptionKeys = restTemplate.getForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, KEYS_PATH), EncryptionKey[].class);
		} catch (HttpStatusCodeException e) {
			// A 404 is swallowed, leaving encryptionKeys null, so it falls through to the
			// KeyNotFoundException below. Every other status is wrapped.
			if (!HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
				throw new EncryptionServiceException(e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}

		// A 404, a null body and an empty array are all reported the same way. The message names
		// the key only when keyId was given.
		if ((null == encryptionKeys) || (encryptionKeys.length == 0)) {
			if( null != keyId ) 
				throw new KeyNotFoundException("Key not found keyContainer: " + keyContainer + " matching KeyId: " + keyId);
			else 
				throw new KeyNotFoundException("No keys found for keyContainer: " + keyContainer);
		}

		// The list is a fixed-size view over the response array.
		return Arrays.asList( encryptionKeys );
	}

	@Override
	@Nonnull
	public EncryptionKey getKey(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(keyRef);

		List<EncryptionKey> keys = doGetKeys(keyContainer, keyRef);

		// doGetKeys never returns an empty list. If the service returns several keys for one UUID,
		// the problem is logged and the first key is used.
		if (keys.size() > 0) {
			if (keys.size() > 1)
				log.error("Getting encryption key by UUID returned more than one result.");

			return keys.get( 0 );
		}

		throw new EncryptionServiceException("Requested Key not found");
	}

	@Nonnull
	@Override
	public List<EncryptionKey> getKeys(@Nonnull String keyContainer) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		// Throws KeyNotFoundException when the container has no keys, rather than returning an
		// empty list.
		return doGetKeys(keyContainer, null);
	}

	/**
	 * Delete keys.
	 * 
	 * @param keyContainer
	 *            the key container to delete keys from
	 * @param keyId
	 *            optional: key UUID of the specific key to delete.
	 * @param symmetric
	 *            optional: if true, delete a symmetric key. If false, delete an asymmetric key.
	 * @throws  EncryptionServiceException
	 */
	private void doDeleteKey(@Nonnull String keyContainer, @Nullable UUID keyId, @Nullable Boolean symmetric) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );

		Map<String,String> queryMap = new HashMap<String,String>();

		if (null != keyId )
			queryMap.put( UUID_PARAM, keyId.toString() );

		if (null != symmetric)
			queryMap.put( SYMMETRIC_PARAM, (symmetric ? Boolean.TRUE.toString() : Boolean.FALSE.toString()) );

		try {
			restTemplate.delete(getURI(queryMap, CONTAINERS_PATH, keyContainer, KEYS_PATH));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	public void deleteKey(@Nonnull String keyContainer) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		// No uuid and no symmetric parameter are sent.
		doDeleteKey(keyContainer, null, null);
	}

	@Override
	public void deleteKey(@Nonnull String keyContainer, boolean symmetric) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		// The symmetric parameter is always sent as true or false, with no key UUID.
		doDeleteKey(keyContainer, null, symmetric);
	}

	@Override
	public void deleteKey(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		// Only the uuid parameter is sent; keyRef is not null-checked here, and a null one yields
		// a request with no query.
		doDeleteKey(keyContainer, keyRef, null);
	}

	@Override
	public void deleteKeyContainer(@Nonnull String keyContainer) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);

		try {
			// Targets the container resource itself, {basePath}/containers/{c}, with no keys
			// segment.
			restTemplate.delete(getURI(null, CONTAINERS_PATH, keyContainer));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Nonnull
	@Override
	public String encodeKeyContainer(@Nonnull String keyContainer) {
		Preconditions.checkNotNull(keyContainer);

		// The container name is the POST body and the service's reply is returned as-is.
		// RestClientException is not wrapped here, so it escapes unchecked. installSigningCert(…,
		// UUID, …) uses the reply as its path segment.
		return restTemplate.postForObject(getURL(ENCODE_CONTAINER_PATH), keyContainer, String.class);
	}

	/**
	 * Delete CSRs.
	 * 
	 * @param keyContainer
	 *            the path of the key container csrs to delete
	 */
	public void deleteCsr(@Nonnull String keyContainer) throws EncryptionServiceException {
		// The inner catch covers only 4xx client errors. A 404 is ignored, so deleting an absent
		// CSR succeeds, and other 4xx codes become EncryptionServiceException, which the outer
		// catch does not intercept. 5xx and I/O failures are wrapped by the outer catch.
		try {
			try {
				restTemplate.delete(getURI(NO_PARAMS, CONTAINERS_PATH, keyContainer, CSR_PATH));
			} catch (HttpClientErrorException e) {
				if (!HttpStatus.NOT_FOUND.equals(e.getStatusCode()))
					throw new EncryptionServiceException(e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	public void deleteCsr(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException {
		// Unlike the one-argument version, a 404 here is not ignored and surfaces as
		// EncryptionServiceException.
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put(UUID_PARAM, keyRef.toString());
		try {
			restTemplate.delete(getURI(queryMap, CONTAINERS_PATH, keyContainer, CSR_PATH));
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public SignatureData sign(@Nonnull String keyContainer, @Nonnull byte[] data) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( data );
		Preconditions.checkArgument( data.length > 0 );

		// The data is POSTed as Base64 text. The reply's signature is Base64-decoded as ASCII, and
		// its keyRef is parsed with UUID.fromString, which throws IllegalArgumentException if
		// malformed.
		try {
			String b64Data = new String(Base64.encodeBase64( data ));
			SignatureDataTransport sdt = restTemplate.postForObject(getURI(null, CONTAINERS_PATH, keyContainer, SIGN_PATH), b64Data,
					SignatureDataTransport.class);

			SignatureData sig = new SignatureData(Base64.decodeBase64( sdt.getSignatureB64().getBytes(StandardCharsets.US_ASCII) ), UUID.fromString( sdt.getKeyRef() ));

			// valueOf needs the reply's algorithm to equal a SignatureAlgorithm constant name
			// exactly, otherwise it throws IllegalArgumentException.
			sig.setSignatureAlgorithm( SignatureAlgorithm.valueOf( sdt.getAlgorithm() ));

			return sig;
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public SignatureData sign(@Nonnull String keyContainer, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data)
			throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( signatureAlgorithm );
		Preconditions.checkNotNull( data );
		Preconditions.checkArgument( data.length > 0 );

		try {
			Map<String, String> queryMap = new HashMap<String, String>();

			// The enum constant name is sent as alg, the same form valueOf parses back from the
			// reply.
			queryMap.put( ALG_PARAM, signatureAlgorithm.name());

			String b64Data = new String(Base64.encodeBase64( data ));
			SignatureDataTransport sdt = restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, SIGN_PATH), b64Data,
					SignatureDataTransport.class);

			SignatureData sig = new SignatureData(Base64.decodeBase64( sdt.getSignatureB64().getBytes(StandardCharsets.US_ASCII) ), UUID.fromString( sdt.getKeyRef() ));

			sig.setSignatureAlgorithm( SignatureAlgorithm.valueOf( sdt.getAlgorithm() ));

			return sig;
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public SignatureData sign(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull byte[] data) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( keyRef );
		Preconditions.checkNotNull( data );
		Preconditions.checkArgument( data.length > 0 );

		try {
			Map<String, String> queryMap = new HashMap<String, String>();
			// The uuid parameter picks the signing key. The returned SignatureData carries the
			// keyRef and algorithm echoed by the service.
			queryMap.put( UUID_PARAM, keyRef.toString() );

			String b64Data = new String(Base64.encodeBase64( data ));
			SignatureDataTransport sdt = restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, SIGN_PATH), b64Data,
					SignatureDataTransport.class);

			SignatureData sig = new SignatureData(Base64.decodeBase64( sdt.getSignatureB64().getBytes(StandardCharsets.US_ASCII) ), UUID.fromString( sdt.getKeyRef() ));

			sig.setSignatureAlgorithm( SignatureAlgorithm.valueOf( sdt.getAlgorithm() ));

			return sig;
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public SignatureData sign(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( keyRef );
		Preconditions.checkNotNull( data );
		Preconditions.checkNotNull( signatureAlgorithm );
		Preconditions.checkArgument( data.length > 0 );

		try {
			Map<String, String> queryMap = new HashMap<String, String>();
			// Both key and algorithm are pinned, giving ?uuid=…&alg=… on the sign request.
			queryMap.put( UUID_PARAM, keyRef.toString() );
			queryMap.put( ALG_PARAM, signatureAlgorithm.name());

			String b64Data = new String(Base64.encodeBase64( data ));
			SignatureDataTransport sdt = restTemplate.postForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, SIGN_PATH), b64Data,
					SignatureDataTransport.class);

			SignatureData sig = new SignatureData(Base64.decodeBase64( sdt.getSignatureB64().getBytes(StandardCharsets.US_ASCII) ), UUID.fromString( sdt.getKeyRef() ));

			sig.setSignatureAlgorithm( SignatureAlgorithm.valueOf( sdt.getAlgorithm() ));

			return sig;
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Nonnull
	@Override
	public List<BasicCredential> decryptSAMLEncryptionKeys(@Nonnull String keyContainer, @Nonnull List<EncryptedKey> encryptedKeys, @Nonnull String algorithm)
			throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(algorithm);
		Preconditions.checkNotNull(encryptedKeys);
		Preconditions.checkArgument(encryptedKeys.size() > 0);

		// Each EncryptedKey's DOM is serialised to a bare XML string (no declaration, no
		// indentation, UTF-8), and the list is POSTed as a JSON array. The service replies with
		// the decrypted credentials.
		try {
			// convert EncryptedKeys to a string of xml
			Transformer transformer = transFactory.newTransformer();

			List<String> marshalledKeys = new ArrayList<String>();
			for (EncryptedKey encryptedKey : encryptedKeys) {
				try {
					StringWriter buffer = new StringWriter();
					// The output properties are reapplied on every iteration. This is harmless,
					// because the same Transformer is reused sequentially within this call.
					transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					transformer.setOutputProperty(OutputKeys.INDENT, "no");
					transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());

					transformer.transform(new DOMSource(encryptedKey.getDOM()), new StreamResult(buffer));
					marshalledKeys.add(buffer.toString());
				} catch (Exception e) {
					// One key that fails to serialise aborts the whole call; no partial list is
					// sent.
					log.error("Marshalling failed for EncryptedKey", e);
					throw new EncryptionServiceException(e);
				}
			}

			Map<String, String> queryMap = new HashMap<String, String>();
			// The literal name "algorithm" is used here instead of the ALG_PARAM constant.
			queryMap.put( "algorithm", algorithm);

			// Targets {basePath}/containers/{c}/decrypt/samlKeys. Jackson binds the reply with the
			// mix-ins registered in initialize.
			BasicCredential[] credentialsReturned = restTemplate.postForObject(
					getURI(queryMap, CONTAINERS_PATH, keyContainer, DECRYPT_PATH, SAMLKEYS_PATH), marshalledKeys, BasicCredential[].class);

			return Arrays.asList(credentialsReturned);
		} catch (RestClientException | TransformerConfigurationException e) {
			throw new EncryptionServiceException(e);
		}
	}

	/**
	 * Implements the various verify() methods.
	 * 
	 * @param keyContainer
	 *            the key container the data was signed with.
	 * @param keyRef
	 *            optional: UUID of the desired Key.
	 * @param signatureAlgorithm
	 *            optional: algorithm to use.
	 * @param data
	 *            data to be validated.
	 * @param signature
	 *            signature to validate.
	 * @return whether or not the signature is valid.
	 * @throws EncryptionServiceException
	 */
	private boolean doVerify(@Nonnull String keyContainer, @Nullable UUID keyRef, @Nullable SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data, @Nonnull byte[] signature)
			throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( data );
		Preconditions.checkNotNull( signature );
		Preconditions.checkArgument( data.length > 0 );
		Preconditions.checkArgument( signature.length > 0 );

		// A 2xx reply means the signature verified. Only the status decides the outcome, because
		// the response body is not read.
		boolean rc;

		try {
			SignatureDataTransport vfyRequest = new SignatureDataTransport();

			// The request is sent as an application/json SignatureDataTransport body.

			vfyRequest.setDataB64( new String(Base64.encodeBase64( data )));
			// Both data and signature travel Base64-encoded. keyRef and algorithm are set only
			// when given, so the service picks defaults for the rest.
			vfyRequest.setSignatureB64( new String(Base64.encodeBase64( signature )));

			if (null != keyRef) 
				vfyRequest.setKeyRef( keyRef.toString() );

			if (null != signatureAlgorithm)
				vfyRequest.setAlgorithm( signatureAlgorithm.name());

			// Sent with PUT rather than POST, with an explicit JSON body through
			// jsonRequestEntity.
			restTemplate.put(getURI(null, CONTAINERS_PATH, keyContainer, VERIFY_PATH), jsonRequestEntity(vfyRequest));

			rc = true;
		} catch (HttpStatusCodeException e) {
			// METHOD_FAILURE signals a signature that does not verify.
			if (e.getStatusCode().equals(HttpStatus.METHOD_FAILURE))
				rc = false;
			else
				throw new EncryptionServiceException(e);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}

		return rc;
	}

	// Create simple application/json request entity for use in verify() calls.
	private <T> HttpEntity<T> jsonRequestEntity( T data ) {
		HttpHeaders requestHeaders = new HttpHeaders();

		requestHeaders.setContentType(MediaType.APPLICATION_JSON);

		return new HttpEntity<T>(data, requestHeaders);
	}

	@Override
	public boolean verify(@Nonnull String keyContainer, @Nonnull byte[] data, @Nonnull byte[] signature) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(data);
		Preconditions.checkNotNull(signature);
		Preconditions.checkArgument(data.length > 0);
		Preconditions.checkArgument( signature.length > 0 );

		// Neither a key nor an algorithm is named; the service chooses both.
		return doVerify(keyContainer, null, null, data, signature);
	}

	@Override
	public boolean verify(@Nonnull String keyContainer, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data, @Nonnull byte[] signature)
			throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(data);
		Preconditions.checkNotNull(signature);
		Preconditions.checkNotNull(signatureAlgorithm);
		Preconditions.checkArgument(data.length > 0);
		Preconditions.checkArgument(signature.length > 0);

		// Only the algorithm is named; the service chooses the key.
		return doVerify(keyContainer, null, signatureAlgorithm, data, signature);
	}

	@Override
	public boolean verify(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull byte[] data, @Nonnull byte[] signature) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(data);
		Preconditions.checkNotNull(signature);
		Preconditions.checkArgument(data.length > 0);
		Preconditions.checkArgument(signature.length > 0);

		// Only the key is named; the service chooses the algorithm.
		return doVerify(keyContainer, keyRef, null, data, signature);
	}

	@Override
	public boolean verify(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull SignatureAlgorithm signatureAlgorithm, @Nonnull byte[] data,
			@Nonnull byte[] signature) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(data);
		Preconditions.checkNotNull(signature);
		Preconditions.checkNotNull(signatureAlgorithm);
		Preconditions.checkArgument(data.length > 0);
		Preconditions.checkArgument(signature.length > 0);

		// Both key and algorithm are named explicitly.
		return doVerify(keyContainer, keyRef, signatureAlgorithm, data, signature);
	}

	@Override
	public boolean verify(@Nonnull String keyContainer, @Nonnull byte[] data, @Nonnull SignatureData sigData) throws EncryptionServiceException {
		Preconditions.checkNotNull( keyContainer );
		Preconditions.checkNotNull( data );
		Preconditions.checkNotNull( sigData );
		Preconditions.checkArgument( data.length > 0 );

		// A null keyRef or algorithm in sigData is simply left out of the request. The signature
		// bytes are checked for emptiness inside doVerify.
		return doVerify(keyContainer, sigData.getKeyRef(), sigData.getSignatureAlgorithm(), data, sigData.getSignature());
	}

	@Override
	@Nonnull
	public X509Certificate getSigningCert(@Nonnull String keyContainer) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		X509Certificate cert = null;
		try {
			// GET {basePath}/containers/{c}/cert, expecting a PEM text body.
			String pemCert = restTemplate.getForObject(getURI(null, CONTAINERS_PATH, keyContainer, CERT_PATH), String.class);
			if (pemCert != null) {
				cert = CertUtilities.parsePemCertificate(pemCert);
				// A PEM that CertUtilities cannot turn into a certificate is an error, distinct
				// from a certificate that is not found.
				if (cert == null) {
					throw new EncryptionServiceException("Unable to parse signing cert");
				}
			}
		} catch (CertificateException e) {
			throw new EncryptionServiceException("Unable to parse signing cert", e);
		} catch (HttpStatusCodeException e) {
			// A 404 leaves cert null, so the check below reports KeyNotFoundException. Other
			// status codes are wrapped.
			if (HttpStatus.NOT_FOUND != e.getStatusCode()) {
				throw new EncryptionServiceException("Unable to retrieve signing cert.", e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException("Unable to retrieve signing cert.", e);
		}

		// Both a 404 and a null body end here, so the method never returns null.
		if (cert == null) {
			throw new KeyNotFoundException("Signing cert not found for keyContainer: " + keyContainer);
		}

		return cert;
	}

	@Override
	@Nullable
	public PKCS10CertificationRequest getCsr(@Nonnull String keyContainer) throws EncryptionServiceException {
		ResponseEntity<String> csr;
		try {
			// getForEntity is used so that an empty body can be told apart from an error.
			csr = restTemplate.getForEntity(getURI(NO_PARAMS, CONTAINERS_PATH, keyContainer, CSR_PATH), String.class);
		} catch (HttpClientErrorException e) {
			// A missing CSR (404) or an empty body yields null rather than an exception.
			if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
				return null;
			} else {
				throw new EncryptionServiceException(e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
		if (csr.getBody() == null) {
			return null;
		} else {
			try {
				// A body that does not parse as a PEM CSR becomes EncryptionServiceException with
				// the message key "csr.reading.failed".
				return CsrUtilities.parsePemAsCsr(csr.getBody());
			} catch (InvalidCsrException e) {
				throw new EncryptionServiceException("csr.reading.failed");
			}
		}
	}

	@Override
	@Nullable
	public PKCS10CertificationRequest getCsr(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException {
		ResponseEntity<String> csr;
		try {
			// Same as getCsr(String), with ?uuid={keyRef} selecting the key's CSR.
			csr = restTemplate.getForEntity(getURI(ImmutableMap.of(UUID_PARAM, keyRef.toString()), CONTAINERS_PATH, keyContainer, CSR_PATH), String.class);
		} catch (HttpClientErrorException e) {
			if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
				return null;
			} else {
				throw new EncryptionServiceException(e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}

		if (csr.getBody() == null) {
			return null;
		} else {
			try {
				return CsrUtilities.parsePemAsCsr(csr.getBody());
			} catch (InvalidCsrException e) {
				throw new EncryptionServiceException("csr.reading.failed");
			}
		}
	}

	/**
	 * Get a certificate for the provided keyContainer and keyRef UUID.
	 * 
	 * @param keyContainer
	 *            the key container path.
	 * @param keyRef
	 *            the Key UUID. The keyContainer and keyRef together identify an encryption key.
	 * @return the X.509 certificate for the specified keyRef in the specified keyContainer path.
	 * @throws EncryptionServiceException
	 */
	@Override
	@Nonnull
	public X509Certificate getSigningCert(@Nonnull String keyContainer, @Nonnull UUID keyRef) throws EncryptionServiceException {
		Preconditions.checkNotNull(keyContainer);
		Preconditions.checkNotNull(keyRef);
		X509Certificate cert = null;
		try {
			Map<String, String> queryMap = new HashMap<String, String>();
			queryMap.put(UUID_PARAM, keyRef.toString());

			// Same flow as getSigningCert(String), with ?uuid={keyRef}. A 404 or null body gives
			// KeyNotFoundException naming both container and key.
			String pemCert = restTemplate.getForObject(getURI(queryMap, CONTAINERS_PATH, keyContainer, CERT_PATH), String.class);
			if (pemCert != null) {
				cert = CertUtilities.parsePemCertificate(pemCert);

				if (cert == null) {
					throw new EncryptionServiceException("Unable to parse signing cert");
				}
			}
		} catch (CertificateException e) {
			throw new EncryptionServiceException("Unable to parse signing cert", e);
		} catch (HttpStatusCodeException e) {
			if (HttpStatus.NOT_FOUND != e.getStatusCode()) {
				throw new EncryptionServiceException("Unable to retrieve signing cert.", e);
			}
		} catch (RestClientException e) {
			throw new EncryptionServiceException("Unable to retrieve signing cert.", e);
		}

		if (cert == null) {
			throw new KeyNotFoundException("Signing cert not found for keyContainer: " + keyContainer + " matching KeyId: " + keyRef);
		}

		return cert;
	}

	@Override
	public EncryptionKey installSigningCert(@Nonnull String keyContainer, @Nonnull String certificate)
			throws EncryptionServiceException, CertificateException {
		try {
			// The certificate text is POSTed to {basePath}/containers/{c}/csr/install. The service
			// replies with the resulting EncryptionKey.
			return restTemplate
					.postForObject(getURI(NO_PARAMS, CONTAINERS_PATH, keyContainer, CERT_INSTALL_PATH), certificate, EncryptionKey.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}

	}

	@Override
	public EncryptionKey installSigningCert(@Nonnull String keyContainer, @Nonnull UUID keyRef, @Nonnull String certificate)
			throws EncryptionServiceException, CertificateException {
		try {
			// The container name is first sent through encodeKeyContainer, an extra request, and
			// the service's encoded form becomes the path segment, with ?uuid={keyRef}.
			return restTemplate
					.postForObject(getURI(ImmutableMap.of(UUID_PARAM, keyRef.toString()), CONTAINERS_PATH, encodeKeyContainer(keyContainer), CERT_INSTALL_PATH), certificate, EncryptionKey.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}

	}

	@Nonnull
	@Override
	public Map<String, String> validateConnection(@Nullable String validationText) throws EncryptionServiceException {
		try {
			// A null validationText is passed as the request body unchanged. The JSON reply is
			// bound to a raw Map.
			return restTemplate.postForObject(getURL(VALIDATE_CONN_PATH), validationText, Map.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public String encryptionHealthCheck() throws EncryptionServiceException {
		try {
			// GET {basePath}/system/health; the body text is returned as-is.
			return restTemplate.getForObject(getURL(HEALTH_CHECK_PATH), String.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	@Override
	@Nonnull
	public String createMasterKeyVerificationData() throws EncryptionServiceException {
		try {
			// GET {basePath}/createMasterKeyVerificationData; the body text is returned as-is.
			return restTemplate.getForObject(getURL(CREATE_VERIFICATION_DATA_PATH), String.class);
		} catch (RestClientException e) {
			throw new EncryptionServiceException(e);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//
	// Bean property setters.
	//
	//////////////////////////////////////////////////////////////////////////

	public void setBasePath(String basePath) {
		// The static field is shared by all instances, and the last setter call wins. trimToEmpty
		// turns null into "", so paths then start directly with "/containers".
		EncryptionServiceRESTImpl.basePath = StringUtils.trimToEmpty(basePath);
	}

	public void setRemoteScheme(String remoteScheme) {
		// Trimmed, so " https " still matches SSLConst.HTTPS in initialize, but the match stays
		// case-sensitive.
		EncryptionServiceRESTImpl.remoteScheme = StringUtils.trimToEmpty(remoteScheme);
	}

	public void setRemoteHost(String remoteHost) {
		EncryptionServiceRESTImpl.remoteHost = StringUtils.trimToEmpty(remoteHost);
	}

	/**
	 * Stored as given. A null port is accepted here and fails later, when a URL is built.
	 */
	public void setRemotePort(Integer remotePort) {
		EncryptionServiceRESTImpl.remotePort = remotePort;
	}

	/**
	 * Stored as given. initialize unboxes it into setDefaultMaxPerRoute.
	 */
	public void setMaxConnPerRoute(Integer maxConnPerRoute) {
		EncryptionServiceRESTImpl.maxConnPerRoute = maxConnPerRoute;
	}

	/**
	 * Stored as given. initialize unboxes it into setMaxTotal.
	 */
	public void setMaxConnTotal(Integer maxConnTotal) {
		EncryptionServiceRESTImpl.maxConnTotal = maxConnTotal;
	}

	public void setClientIdKeystoreType(String clientIdKeystoreType) {
		EncryptionServiceRESTImpl.clientIdKeystoreType = StringUtils.trimToEmpty(clientIdKeystoreType);
	}

	public void setClientIdKeystore(String clientIdKeystore) {
		// A null or whitespace-only value becomes "", which initialize treats as no client
		// certificate.
		EncryptionServiceRESTImpl.clientIdKeystore = StringUtils.trimToEmpty(clientIdKeystore);
	}

	public void setClientIdKeystorePwd(String clientIdKeystorePwd) {
		// The password is trimmed too, so leading or trailing spaces are not part of the password
		// used to open the keystore.
		EncryptionServiceRESTImpl.clientIdKeystorePwd = StringUtils.trimToEmpty(clientIdKeystorePwd);
	}

	public void setResponseTimeout(Integer responseTimeout) {
		// Stored as given and read by initialize for the socket timeout. Changes after initialize
		// have no effect.
		EncryptionServiceRESTImpl.responseTimeout = responseTimeout;
	}

	public void setConnectionTimeout(Integer connectionTimeout) {
		// Stored as given and read by initialize for the connect timeout.
		EncryptionServiceRESTImpl.connectionTimeout = connectionTimeout;
	}

	public void setConnectionPoolTimeout(Integer connectionPoolTimeout) {
		// Stored as given and read by initialize for the pool-lease timeout.
		EncryptionServiceRESTImpl.connectionPoolTimeout = connectionPoolTimeout;
	}

	/**
	 * Generate the SHA-256 checksum of the specified data.
	 * 
	 * @param data
	 *            the data to checksum.
	 * @return the checksum as a hex string in a new String.
	 */
	@Nonnull
	public String generateSHA256Checksum( byte[] data ) throws EncryptionServiceException {
		// Works locally, with no call to the service. The result is the lowercase hex SHA-256
		// digest, 64 characters for any input.
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

			byte[] hash = messageDigest.digest(data);

			StringBuilder hexString = new StringBuilder();

			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xff maps the signed byte to 0–255. For example, byte -1 gives
				// "ff", and byte 10 gives "a", which is padded to "0a" below so that each byte
				// takes exactly two characters.
				String hex = Integer.toHexString(0xff & hash[i]);

				if (hex.length() == 1) hexString.append('0');

				hexString.append(hex);
			}

			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionServiceException("Unable to get the SHA-256 checksum", e);
		}
	}
}
