/*
 * Static helpers for SAML turn XML text into OpenSAML objects and back, fetch and parse identity
 * provider metadata, extract certificates from it, inflate incoming requests and deflate and
 * Base64-encode outgoing XML. For metadata, getMetaData(url, thumbprint) chooses a path. An https
 * URL with a thumbprint goes through getMetaDataSsl, a hand-written TLS exchange checked by the
 * thumbprint trust manager from createSocketFactory, and then through parseMetaData. Every other
 * URL goes through HttpClient and an inline unmarshal. Both paths reduce an EntitiesDescriptor to
 * its first EntityDescriptor. The marshaller and unmarshaller factories come from the global
 * OpenSAML provider registry, so element types must be registered there before these methods run.
 */
package com.norrolio.tacsag.saml;

import com.google.common.base.Preconditions;
import com.norrolio.saas.to.AssertionMetaData;
import com.norrolio.tacsag.common.Const;
import com.norrolio.tacsag.exception.SamlException;
import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;
import com.vmware.horizon.common.api.components.exceptions.NonNativeAuthCommunicationException;
import com.vmware.horizon.common.utils.SamlUtils;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.certificate.X509CertificateHelper;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.ssl.SSLConst;
import com.vmware.horizon.ssl.SSLScheme;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.transform.TransformerException;

import net.shibboleth.utilities.java.support.component.ComponentInitializationException;
import net.shibboleth.utilities.java.support.xml.BasicParserPool;
import net.shibboleth.utilities.java.support.xml.QNameSupport;
import net.shibboleth.utilities.java.support.xml.XMLParserException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.Marshaller;
import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.io.Unmarshaller;
import org.opensaml.core.xml.io.UnmarshallingException;
import org.opensaml.saml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml.saml2.metadata.KeyDescriptor;
import org.opensaml.saml.saml2.metadata.impl.EntitiesDescriptorImpl;
import org.opensaml.saml.saml2.metadata.impl.EntityDescriptorImpl;
import org.opensaml.saml.saml2.metadata.impl.KeyDescriptorImpl;
import org.opensaml.security.credential.UsageType;
import org.opensaml.xmlsec.keyinfo.KeyInfoSupport;
import org.opensaml.xmlsec.signature.KeyInfo;
import org.opensaml.xmlsec.signature.X509Data;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides a number of static methods that are used by the SAML
 * modules
 *
 */
public class SamlUtilities
{
	/**
	 * Shared by every static method; it carries the metadata HTTP status errors, certificate read
	 * warnings and socket close failures.
	 */
	static private Logger log = Logger.getLogger(SamlUtilities.class);

	public static final int DEFAULT_SAML_TIME_DRIFT = 15;
	/**
	 * Connect timeout for the HttpClient metadata path only; the TLS socket path uses its own read
	 * timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 60 * 1000; //milliseconds
	/**
	 * Per-read socket timeout for the HttpClient metadata path.
	 */
	private static final int SO_TIMEOUT = 30 * 1000;

	/**
	 * Un-marshall or Parse a SAML XML into its corresponding object hierarchy
	 *
	 * @param messageXML XML to parse into an object
	 * @return XMLObject An opaque representation of the XMLObject class
	 * @throws com.norrolio.tacsag.exception.SamlException
	 */
	static public XMLObject unmarshallMessage(String messageXML) throws SamlException
	{

		// Each call builds and initializes a fresh BasicParserPool, so no parser state is shared
		// between calls; the three checked failures map to SamlException with distinct messages.
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(messageXML.getBytes(Const.utf8Charset));
			BasicParserPool parserPool = new BasicParserPool();
			// A BasicParserPool refuses to parse until initialize has run, so this call must come
			// before parse.
			parserPool.initialize();
			Document messageDoc = parserPool.parse(bais);
			Element messageElem = messageDoc.getDocumentElement();
			// The lookup is keyed by the root element's QName; a null result means no type is
			// registered for it, and the exception names that QName.
			Unmarshaller unmarshaller = XMLObjectProviderRegistrySupport.getUnmarshallerFactory().getUnmarshaller(messageElem);
			if (unmarshaller == null)
			{
				throw new SamlException("Unable to unmarshall message, no unmarshaller registered for element "
					+ QNameSupport.getNodeQName(messageElem));
			}
			return unmarshaller.unmarshall(messageElem);
		}
		catch (XMLParserException e)
		{
			throw new SamlException("Unable to parse message into a DOM", e);
		}
		catch (UnmarshallingException e)
		{
			throw new SamlException("Unable to unmarshall message from its DOM", e);
		}
		catch (ComponentInitializationException e)
		{
			throw new SamlException("Unable to initialize parse pool", e);
		}
	}

	/**
	 * marshallObject
	 *
	 * @param xmlObj low-level XML object
	 * @return the object serialized as an XML string
	 * @throws SamlException
	 */
	public static String marshallObject(XMLObject xmlObj) throws SamlException
	{
		// A null object gives a null string back rather than an exception.
		if (xmlObj == null)
		{
			return null;
		}
		Marshaller marshaller = XMLObjectProviderRegistrySupport.getMarshallerFactory().getMarshaller(xmlObj);

		Element assertionDOM;
		try
		{
			// Marshalling builds the DOM element from the object tree; failures are rethrown as
			// SamlException with the same message.
			assertionDOM = marshaller.marshall(xmlObj);
		}
		catch (MarshallingException e)
		{
			throw new SamlException(e.getMessage(), e);
		}

		StringWriter writer = new StringWriter();
		try
		{
			// The element is serialized into the StringWriter, and a TransformerException becomes
			// a SamlException.
			SamlUtils.writeNode(assertionDOM, writer);
		}
		catch (TransformerException e)
		{
			throw new SamlException("Failed to transform XML Node into StringWriter.", e);
		}
		return writer.toString();
	}

	/**
	 * This method retrieves saml meta data from the specified URL, using all
	 * the confidentiality features of https if the url scheme is https
	 *
	 * @param metadataURL Url from which to get the metadata
	 * @param certThumbprint this is used if we are using ssl to retrieve the
	 * metadata, it is used to authenticate the saml identity provider
	 * @return EntityDescriptor of the saml identity provider
	 * @throws SamlException if there is an error retrieving the metadata
	 */
	@SuppressWarnings("resource")
	static public EntityDescriptorImpl getMetaData(@Nullable String metadataURL, @Nullable String certThumbprint)
		throws SamlException
	{
		// Null is rejected here even though the parameter is marked Nullable, so callers always
		// get a SamlException rather than a NullPointerException.
		if (metadataURL == null)
		{
			throw new SamlException("metadataURL is null");
		}

		URI metadataURI;
		try
		{
			metadataURI = new URI(metadataURL);
		}
		catch (URISyntaxException e)
		{
			throw new SamlException(e.getMessage(), e);
		}

		// Sixty seconds, passed only to the TLS path, where it becomes the socket read timeout.
		int timeout = 60000;

		EntityDescriptorImpl results;
		// Both conditions are needed: an https URL with a null thumbprint, or an http URL with a
		// thumbprint, takes the HttpClient path instead.
		if (SSLConst.HTTPS.equals(metadataURI.getScheme()) && (certThumbprint != null))
		{
			results = getMetaDataSsl(metadataURI, certThumbprint, timeout);
		}
		else
		{

			results = getMetaData(metadataURI.toString());
		}
		return results;
	}

	/**
	 * Get the metadata for the given URL If URL scheme is https this this not
	 * support client authentication at the present time this is an OPTIONAL
	 * part of the SAML spec
	 *
	 * @param metadataURL URL to retrieve metaData from
	 * @return EntityDescriptor containing the meta data read from the specified
	 * URL
	 * @throws SamlException
	 */
	@Nonnull
	static public EntityDescriptorImpl getMetaData(@Nonnull String metadataURL) throws SamlException
	{
		if (metadataURL == null)
		{
			throw new SamlException("metadataURL is null", null);
		}

		RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(SO_TIMEOUT).setConnectTimeout(CONNECTION_TIMEOUT).build();

		// useSystemProperties makes HttpClient take proxy and TLS settings from JVM system
		// properties.
		HttpClient httpClient = HttpClientBuilder.create().useSystemProperties().setDefaultRequestConfig(requestConfig).build();
		HttpGet httpGet = new HttpGet(metadataURL);
		Document metadataDocument = null;

		try
		{
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only status 200 is accepted; any other code, such as 404 or 204, is logged with the
			// URL and ends the call.
			if (httpResponse.getStatusLine().getStatusCode() != 200)
			{
				String msg = "HttpClient received " + httpResponse.getStatusLine().getStatusCode()
					+ " response while trying to get metadata";
				log.error(msg + ". URL = " + metadataURL);
				throw new SamlException(msg, null);
			}

			// The whole response entity is read into memory before parsing.
			ByteArrayInputStream bais = new ByteArrayInputStream(EntityUtils.toByteArray(httpResponse.getEntity()));
			BasicParserPool parserPool = new BasicParserPool();
			parserPool.initialize();
			metadataDocument = parserPool.parse(bais);
		}
		catch (XMLParserException e)
		{
			throw new SamlException("Unable to parse metadata XML into a DOM", e);
		}
		catch (ComponentInitializationException | IOException e)
		{
			throw new SamlException(e.getMessage(), e);
		}
		finally
		{
			// Runs on success and on every failure, so the client's connections are released
			// either way.
			httpClient.getConnectionManager().shutdown();
		}

		// metadataDocument is non-null here, because each catch above throws.
		Element metadataElement = metadataDocument.getDocumentElement();
		Unmarshaller unmarshaller = XMLObjectProviderRegistrySupport.getUnmarshallerFactory().getUnmarshaller(metadataElement);
		if (unmarshaller == null)
		{
			throw new SamlException("Unable to unmarshall metadata, no unmarshaller registered for element "
				+ QNameSupport.getNodeQName(metadataElement), null);
		}
		else
		{
			try
			{
				XMLObject message = unmarshaller.unmarshall(metadataElement);
				// An aggregate document yields only its first entity; any later entities are
				// ignored.
				if (message instanceof EntitiesDescriptor)
				{
					List<EntityDescriptor> descriptors = ((EntitiesDescriptor) message).getEntityDescriptors();
					if (descriptors == null || descriptors.isEmpty())
					{
						throw new SamlException("Unable to parse metadata, no EntityDescriptor found");
					}
					return (EntityDescriptorImpl) descriptors.get(0);
				}
				// Any other root type is cast directly to EntityDescriptorImpl.
				return (EntityDescriptorImpl) message;
			}
			catch (UnmarshallingException e)
			{
				throw new SamlException("Unable to unmarshall metadata from its DOM", e);
			}
		}
	}

	private static EntityDescriptorImpl getMetaDataSsl(URI uri, @Nonnull String certThumbprint, int timeout)
		throws SamlException
	{
		// getPort returns -1 when the URI names no port, so the scheme's standard port from
		// SSLScheme is used.
		int port = uri.getPort();
		if (port == -1)
		{
			if (SSLScheme.https.name().equals(uri.getScheme()))
			{
				port = SSLScheme.https.port();
			}
			else
			{
				port = SSLScheme.http.port();
			}
		}

		Socket socket = null;
		SSLSocket sslSocket = null;
		try
		{
			SSLSocketFactory sslSocketFactory = createSocketFactory(certThumbprint);
			// A plain TCP socket is opened first and then wrapped in TLS; autoClose true ties the
			// two, and the finally block closes both in any case.
			socket = new Socket(uri.getHost(), port);
			sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, socket.getInetAddress()
				.getHostAddress(), socket.getPort(), true);
			sslSocket.setEnabledCipherSuites(SSLConst.CLIENT_SECURE_CIPHERSUITES);
			sslSocket.setEnabledProtocols(SSLConst.CLIENT_SECURE_PROTOCOLS);
			sslSocket.setSoTimeout(timeout);
			// The handshake runs before anything is written, so a thumbprint mismatch in the trust
			// manager fails the call here, before a request is sent.
			sslSocket.startHandshake();
			// Make a call to get the metadata.
			// Flush the output stream
			Writer out = new OutputStreamWriter(sslSocket.getOutputStream(), "UTF-8");

			// The request line carries the full absolute URI. Connection: close makes the server
			// end the stream, which is what lets a non-chunked body be read to end of stream.
			out.write("GET " + uri.toString() + " HTTP/1.1\r\n");
			out.write("Host: " + uri.getHost() + "\r\n");
			out.write("Connection: close\r\n");
			out.write("\r\n");
			out.flush();
			// Skip the response headers, then read the (possibly chunked) body
			InputStream is = sslSocket.getInputStream();
			// One char per byte, so chunk sizes count what is read; the body is decoded as UTF-8 at the end
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
			StringBuilder header = new StringBuilder();
			String s;
			// Header lines are read and passed over up to the blank line; if the stream ends
			// first, readLine returns null and the resulting exception is wrapped as a
			// SamlException.
			while (!((s = bufferedReader.readLine()).equals("")))
			{
				header.append(s + "\r\n");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The first line after the headers is taken as a hex chunk size, for example "1a"
			// gives 26.
			String contentLength = bufferedReader.readLine();
			int length = Integer.MAX_VALUE;
			try
			{
				length = Integer.parseInt(contentLength.trim(), 16);
			}
			catch (NumberFormatException ex)
			{
				// If that line is not hex the body is not chunked: the line is kept as body text
				// with its CRLF restored, and length stays at MAX_VALUE, so the rest is copied
				// until end of stream.
				body.write((contentLength + "\r\n").getBytes("ISO-8859-1"));
			}

			int i = 0, c;
			// Trace for the body "5\r\nhello\r\n0\r\n\r\n": length is 5, and h, e, l, l, o are
			// copied. The next character read is the CR, which is dropped. readLine then consumes
			// the lone LF, the next readLine gives "0", and the loop stops with "hello".
			while ((c = bufferedReader.read()) != -1)
			{
				if (i++ < length)
				{
					body.write(c);
				}
				else
				{
					// End of a chunk: skip its line end and read the next chunk's size; size 0 is the last
					bufferedReader.readLine();
					// A chunk size that is not hex throws NumberFormatException here, which the
					// generic catch wraps.
					length = Integer.parseInt(bufferedReader.readLine().trim(), 16);
					i = 0;
					if (length == 0)
					{
						break;
					}
				}
			}
			bufferedReader.close();
			sslSocket.close();
			return parseMetaData(body.toString("UTF-8"));
		}
		catch (SamlException e)
		{
			// A SamlException from parseMetaData passes through unchanged. Other failures,
			// including I/O errors, handshake rejection and NonNativeAuthCommunicationException
			// from the socket factory, are wrapped with their message.
			throw e;
		}
		catch (Exception e)
		{
			throw new SamlException(e.getMessage(), e);
		}
		finally
		{
			closeQuietly(sslSocket);
			closeQuietly(socket);
		}
	}

	/**
	 * Ignores null, so it can run in finally blocks before the sockets exist; close failures are
	 * logged at debug and not rethrown.
	 */
	private static void closeQuietly(Socket socket)
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				log.debug("Failed to close socket: " + e.getMessage());
			}
		}
	}

	/**
	 * The SSLContext gets no key managers, so no client certificate is offered. Trust depends only
	 * on the thumbprint check below, not on any trust store.
	 */
	private static SSLSocketFactory createSocketFactory(@Nonnull final String certThumbprint) throws NonNativeAuthCommunicationException
	{
		try
		{
			TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager()
			{
				@Override
				public X509Certificate[] getAcceptedIssuers()
				{
					return null;
				}

				@Override
				public void checkClientTrusted(X509Certificate[] certs, String authType)
				{
				}

				@Override
				public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
				{
					// Test if the remote certificate matches the supplied thumbprint
					try
					{
						if (certs != null && certs.length > 0)
						{
							// The hash algorithm is chosen from the thumbprint string, and the
							// certificate's thumbprint must then equal it exactly as a string.
							String hashAlg = CertUtilities.getHashAlgFromThumbprint(certThumbprint);
							// The walk starts at the server's own certificate and moves up only
							// while each one is signed by the next. For [leaf, intermediate, root]
							// with the root's thumbprint, the leaf fails the match, is signed by
							// the intermediate, which is signed by the root, and the root matches.
							for (int i = 0; i < certs.length; i++)
							{
								if (certThumbprint.equals(CertUtilities.getCertThumbPrint(certs[i], hashAlg)))
								{
									// Thumbprints match. Stop checking and say this chain represents a trust anchor
									return;
								}
								// The walk stops at the end of the chain or at the first link not
								// signed by its successor, so certificates past a broken link are
								// never compared.
								if (i + 1 >= certs.length || !X509CertificateHelper.isSignedBy(certs[i], certs[i + 1]))
								{
									break;
								}
							}
						}
					}
					catch (CertificateException e)
					{
						// A thumbprint calculation error is only logged; it then reaches the throw
						// below, so the chain is rejected.
						log.error("Unable to calculate certificate thumbprint: " + e.getMessage(), e);
					}
					// Reached whenever no certificate matched; throwing here aborts the TLS
					// handshake.
					throw new CertificateException();
				}
			}};
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, SecureRandomUtils.getSecureRandomInstance());
			return sc.getSocketFactory();
		}
		catch (KeyManagementException e)
		{
			log.error("got exception from creating connection obj: " + e.toString());
			// Both setup failures produce the same exception type and message, keeping only the
			// cause to tell them apart.
			throw new NonNativeAuthCommunicationException("50102 - Unable to Connect to Remote Authentication Service", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			log.error("got exception from creating connection obj: " + e.toString());
			throw new NonNativeAuthCommunicationException("50102 - Unable to Connect to Remote Authentication Service", e);
		}
	}

	/**
	 * Parse SAML metadata into an instance of org.opensaml.saml2.metadata
	 * EntityDescriptor
	 *
	 * @param metadataXML metadata xml to parse into the EntityDescriptor
	 * @return parsed metadata
	 * @throws SamlException
	 */
	public static EntityDescriptorImpl parseMetaData(String metadataXML) throws SamlException
	{

		// Unlike the HttpClient path, a root of any other type ends in SamlException here rather
		// than in a cast.
		XMLObject message = unmarshallMessage(metadataXML);
		if (message instanceof EntitiesDescriptor)
		{
			EntitiesDescriptorImpl entitiesDesc = (EntitiesDescriptorImpl) message;
			List<EntityDescriptor> descriptors = entitiesDesc.getEntityDescriptors();
			if (descriptors != null && descriptors.size() > 0)
			{
				return (EntityDescriptorImpl) descriptors.get(0);
			}
			else
			{
				throw new SamlException("Unable to parse metadata, no EntityDescriptor found");
			}
		}
		else if (message instanceof EntityDescriptor)
		{
			return (EntityDescriptorImpl) message;
		}
		else
		{
			throw new SamlException("Unable to parse metadata, no EntityDescriptor found");
		}
	}

	/**
	 * This method is used to decode the encoded SAMLRequest field using the
	 * inflate method of decompression.
	 *
	 * @param samlRequestStr
	 * @return XML of the decoded saml authentication request
	 * @throws com.norrolio.tacsag.exception.SamlException
	 */
	public static String decodeSAMLRequest(String samlRequestStr) throws SamlException
	{
		// samlRequestStr must be non-null, since getBytes runs outside any try. Decoding is then
		// tried three ways: raw deflate, zlib-wrapped deflate, and finally an InflaterInputStream.
		byte[] samlBytes = org.apache.commons.codec.binary.Base64.decodeBase64(samlRequestStr.getBytes(Const.defaultCharset));

		String samlDecodedXML;
		try
		{
			byte[] result = new byte[1024];
			int resultLength = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(samlBytes.length);
			//decompress method using the indicated algorithm  
			Inflater decompresser = new Inflater(true);
			decompresser.setInput(samlBytes, 0, samlBytes.length);
			while (!decompresser.finished())
			{
				resultLength = decompresser.inflate(result);
				// A return of 0 means the input ran out or a dictionary is needed, and whatever
				// was inflated is kept. Only an exception such as DataFormatException moves on to
				// the next attempt.
				if (resultLength == 0)
				{
					break;
				}
				baos.write(result, 0, resultLength);
			}
			baos.close();
			decompresser.end();
			samlDecodedXML = new String(baos.toByteArray(), Const.defaultCharset);
		}
		catch (Exception e)
		{

			try
			{
				byte[] result = new byte[1024];
				int resultLength = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream(samlBytes.length);
				//decompress method using the indicated algorithm
				Inflater decompresser = new Inflater();
				decompresser.setInput(samlBytes, 0, samlBytes.length);
				while (!decompresser.finished())
				{
					resultLength = decompresser.inflate(result);
					if (resultLength == 0)
					{
						break;
					}
					baos.write(result, 0, resultLength);
				}
				baos.close();
				decompresser.end();
				samlDecodedXML = new String(baos.toByteArray(), Const.defaultCharset);

			}
			catch (Exception e1)
			{

				ByteArrayInputStream bais = new ByteArrayInputStream(samlBytes);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				InflaterInputStream iis = new InflaterInputStream(bais);
				byte[] result = new byte[1024];
				int resultLength = 0;
				try
				{
					resultLength = iis.read(result);
					while (resultLength != -1)
					{
						baos.write(result, 0, resultLength);
						resultLength = iis.read(result);
					}
					iis.close();
					samlDecodedXML = new String(baos.toByteArray(), Const.defaultCharset);
				}
				catch (IOException e2)
				{
					// When the stream decoder also fails, the Base64-decoded bytes are returned as
					// text, so an uncompressed Base64 XML request still comes back as its XML.
					return new String(samlBytes, Const.defaultCharset);
				}
			}
		}
		return samlDecodedXML;
	}

	/**
	 * Build the xml assertion module list between the Modules markup
	 *
	 * @param profile SAML20_POST selects the SAML 2.0 modules, anything else the SAML 1.1 ones
	 * @return the Modules XML fragment
	 */
	public static String buildAssertionModuleList(String profile)
	{
		String assertionModules;
		// The match ignores case, so "saml20_post" also selects the SAML 2.0 modules; null or any
		// other value selects the SAML 1.1 pair.
		if (profile != null && profile.equalsIgnoreCase("SAML20_POST"))
		{
			assertionModules = "<module>com.norrolio.saas.assertion.MappedAttributes</module>"
				+ "<module>com.norrolio.saas.assertion.Saml20Saas</module>";
		}
		else
		{
			assertionModules = "<module>com.norrolio.saas.assertion.SaasAttributes</module>"
				+ "<module>com.norrolio.saas.assertion.Saml11Saas</module>";
		}
		return "<Modules>" + assertionModules + "</Modules>";
	}

	/*
	 * Return certificates of the given usage from metadata key descriptors.
	 */
	@Nonnull
	public static List<X509Certificate> getCertificates(@Nonnull UsageType type, @Nullable List<KeyDescriptor> keyList)
		throws SamlException
	{
		// Null and empty lists fail at once. Otherwise a descriptor counts if its use is
		// UNSPECIFIED or equals type, and it contributes every certificate in its first X509Data
		// only.
		if (keyList == null || keyList.size() == 0)
		{
			throw new SamlException("Invalid metadata: no key descriptors");
		}
		List<X509Certificate> certs = new ArrayList<>();
		SamlException samlException = null;

		for (KeyDescriptor aKeyList : keyList)
		{
			try
			{
				// Only SamlException is absorbed per descriptor; a ClassCastException or other
				// runtime exception here ends the whole call.
				KeyDescriptorImpl keyDesc = (KeyDescriptorImpl) aKeyList;
				UsageType usage = keyDesc.getUse();
				if (usage.equals(UsageType.UNSPECIFIED) || usage.equals(type))
				{
					KeyInfo keyInfo = keyDesc.getKeyInfo();
					if (keyInfo == null)
					{
						throw new SamlException("Invalid metadata: no key information");
					}
					List<X509Data> x509List = keyInfo.getX509Datas();
					if (x509List == null || x509List.size() == 0)
					{
						throw new SamlException("Invalid metadata: no certificate list");
					}
					X509Data x509Data = x509List.get(0);
					List<org.opensaml.xmlsec.signature.X509Certificate> x509CertList = x509Data.getX509Certificates();
					if (x509CertList == null || x509CertList.size() == 0)
					{
						throw new SamlException("Invalid metadata: no certificate");
					}

					for (org.opensaml.xmlsec.signature.X509Certificate x509Cert : x509CertList)
					{
						try
						{
							// If the second of three certificates fails to convert, the first
							// stays in the result and the third is never read.
							certs.add(KeyInfoSupport.getCertificate(x509Cert));
						}
						catch (Exception e)
						{
							throw new SamlException("Unable to get cert from metadata" + e.getMessage(), e);
						}
					}
				}
			}
			catch (SamlException e)
			{
				// OK, this one was unusable. Try another one, but log.
				log.warn("Failed to read certificate from meta data: " + e.getMessage());
				// Only the last failure is kept. For two signing descriptors, one without KeyInfo
				// and one with two certificates, the call returns two certificates and logs one
				// warning.
				samlException = e;
			}
		}
		// The kept failure is thrown only if nothing was collected; with no matching descriptors
		// at all, an empty list is returned.
		if (certs.isEmpty() && samlException != null)
		{
			throw samlException;
		}
		return certs;
	}

	/**
	 * populateSaml11AssertionMetaData
	 *
	 * @param saml11AuthInfo
	 * @param assertionMetaData
	 */
	public static void populateSaml11AssertionMetaData(@Nonnull Saml11AuthInfo saml11AuthInfo,
		@Nonnull AssertionMetaData assertionMetaData)
	{
		// Both arguments are required; Guava throws NullPointerException for either null.
		Preconditions.checkNotNull(saml11AuthInfo);
		Preconditions.checkNotNull(assertionMetaData);

		String audience = saml11AuthInfo.getAudience();
		// String fields are copied only when not blank, so null, empty or whitespace values leave
		// the target's existing values in place.
		if (StringUtils.isNotBlank(audience))
		{
			assertionMetaData.setAudience(audience);
		}

		String recipientName = saml11AuthInfo.getRecipientName();
		if (StringUtils.isNotBlank(recipientName))
		{
			assertionMetaData.setRecipientName(recipientName);
		}

		String assertionConsumerServiceUrl = saml11AuthInfo.getAssertionConsumerServiceUrl();
		if (StringUtils.isNotBlank(assertionConsumerServiceUrl))
		{
			assertionMetaData.setPostLink(assertionConsumerServiceUrl);
		}

		String targetUrl = saml11AuthInfo.getTargetUrl();
		if (StringUtils.isNotBlank(targetUrl))
		{
			assertionMetaData.setTarget(targetUrl);
		}

		Integer validityTimeSeconds = saml11AuthInfo.getValidityTimeSeconds();
		// The validity time is copied only when present; zero is still copied.
		if (validityTimeSeconds != null)
		{
			assertionMetaData.setValidityTimeSeconds(validityTimeSeconds);
		}

		String nameId = saml11AuthInfo.getNameId();
		if (StringUtils.isNotBlank(nameId))
		{
			assertionMetaData.setNameId(nameId);
		}

		String nameIdFormat = saml11AuthInfo.getNameIdFormat();
		if (StringUtils.isNotBlank(nameIdFormat))
		{
			assertionMetaData.setNameIdFormat(nameIdFormat);
		}

		String issuer = saml11AuthInfo.getIssuer();
		if (StringUtils.isNotBlank(issuer))
		{
			assertionMetaData.setIssuerName(issuer);
		}

		// These four settings are always copied, so a null algorithm from the source replaces any
		// value already set.
		assertionMetaData.setCompressResponse(saml11AuthInfo.isCompressResponse());
		assertionMetaData.setRemoveResponseLinefeed(saml11AuthInfo.isRemoveResponseLinefeed());
		assertionMetaData.setSignatureAlgorithm(saml11AuthInfo.getSignatureAlgorithm());
		assertionMetaData.setDigestAlgorithm(saml11AuthInfo.getDigestAlgorithm());

	}

    /**
     * compressAndEncode
     *
     * @param xml this method compresses and base 64 encodes the provided string
     * @return base 64 encoding of the raw deflated UTF-8 bytes
     */
    public static String compressAndEncode(String xml)
    {
        // The buffer is reused for each deflate call, and its contents are appended to the stream
        // below, so input of any size is handled.
        byte[] data = new byte[1024];
        // nowrap true writes raw deflate with no zlib header or checksum, which matches the first
        // attempt in decodeSAMLRequest; xml must be non-null.
        Deflater deflater = new Deflater(Deflater.DEFLATED, true);
        deflater.setInput(xml.getBytes(Const.utf8Charset));
        // finish must be called before the loop; without it deflated would never be set and the
        // loop would not end.
        deflater.finish();
        // Drain the deflater fully; the output may be larger than any fixed buffer
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        while (!deflater.finished())
        {
            int compressedLength = deflater.deflate(data);
            compressed.write(data, 0, compressedLength);
        }
        deflater.end();
        byte[] compressedData = compressed.toByteArray();
        // Passing false to encodeBase64 gives one line with no line breaks; the output is ASCII,
        // so the platform charset used by new String does not change the text.
        return new String(Base64.encodeBase64(compressedData, false));
    }

}
