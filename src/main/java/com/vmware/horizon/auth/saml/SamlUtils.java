/*
 * Key and certificate helpers use JCA and Bouncy Castle: generateKey makes an RSA pair,
 * convertKeyToString and generateCertPEM write PEM text, and parsePemKey and parseCertificate read
 * it back. Metadata goes through one XML path: getMetaData fetches text over HTTP, parseMetaData
 * and unmarshallMessage turn it into OpenSAML objects with the single parser pool that
 * getParserPool builds lazily, and generateIdpMetaData builds descriptors that marshallObject
 * writes back as text. generateIdpMetaData, unmarshallMessage and marshallObject call
 * SamlBootstrap.bootstrap before using OpenSAML. Most failures are wrapped in SamlException with a
 * type naming the step that failed.
 */
package com.vmware.horizon.auth.saml;

import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.saml.SamlBootstrap;
import com.vmware.horizon.saml.SamlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.x500.X500Principal;


import javax.xml.transform.TransformerException;




import net.shibboleth.utilities.java.support.component.ComponentInitializationException;
import net.shibboleth.utilities.java.support.xml.BasicParserPool;
import net.shibboleth.utilities.java.support.xml.XMLParserException;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.io.Unmarshaller;
import org.opensaml.core.xml.io.UnmarshallingException;
import org.opensaml.saml.common.xml.SAMLConstants;
import org.opensaml.saml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml.saml2.metadata.KeyDescriptor;
import org.opensaml.saml.saml2.metadata.NameIDFormat;
import org.opensaml.saml.saml2.metadata.SingleLogoutService;
import org.opensaml.saml.saml2.metadata.SingleSignOnService;
import org.opensaml.security.credential.UsageType;
import org.opensaml.xmlsec.keyinfo.KeyInfoSupport;
import org.opensaml.xmlsec.signature.KeyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static SAML helpers of the auth package: RSA keys and self-signed certificates in PEM, IdP
 * metadata, parsing and writing of SAML XML, and the certificates of metadata key descriptors.
 */
public final class SamlUtils {

    /** Path under the server URL where the service publishes its IdP and SP metadata. */
    private static final String METADATA_API_PATH = "/SAAS/API/1.0/GET";
    /**
     * Ten years of 365 days: 10 × 365 × 24 × 60 × 60 × 1000 = 315,360,000,000 ms, beyond the int
     * range, so the first factor must stay the long literal 10L; leap days are not counted.
     */
    private static final long CERT_VALIDITY_MS = 10L * 365 * 24 * 60 * 60 * 1000;
    /**
     * Applied to both the connect and the read timeout of a metadata fetch, so a slow fetch can
     * take longer than 30 seconds in total.
     */
    private static final int METADATA_TIMEOUT_MS = 30000;
    /**
     * Advertised in generated IdP metadata in this array order.
     */
    private static final String[] NAME_ID_FORMATS = {
        "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress",
        "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified",
        "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent",
    };

    /**
     * Built on first use by getParserPool and then shared by every unmarshallMessage call; it is
     * read and written only inside that synchronized method.
     */
    private static BasicParserPool parserPool;

    private SamlUtils() {
    }

    /**
     * A fresh SecureRandom seeds each call; any failure, such as a keySize the generator rejects,
     * is wrapped with generateRSAKeyFailure.
     */
    @Nonnull
    public static KeyPair generateKey(int keySize) throws SamlException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize, new SecureRandom());
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new SamlException("Failed to generate RSA key", e, BaseException.ExceptionType.generateRSAKeyFailure);
        }
    }

    /** PEM text of a key (PKCS#8 "PRIVATE KEY" for a private key). */
    @Nonnull
    public static String convertKeyToString(@Nonnull java.security.Key key) {
        // The PEM writer buffers its output, so toString must come after the try block closes and
        // flushes it; reading inside the block could return partial text.
        StringWriter writer = new StringWriter();
        try (JcaPEMWriter pemWriter = new JcaPEMWriter(writer)) {
            pemWriter.writeObject(key);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write key as PEM", e);
        }
        return writer.toString();
    }

    /**
     * Reads the key pair from PEM text: a private key (PKCS#8 or PKCS#1), and the public key from a
     * public key or certificate block when present, else derived from the RSA private key.
     */
    @Nonnull
    public static KeyPair parsePemKey(@Nonnull String pem) throws SamlException {
        // Both stay null until a matching block is read; a later block of the same kind replaces
        // an earlier one, so the last of each kind wins, and blocks of any other kind are skipped.
        PrivateKey privateKey = null;
        PublicKey publicKey = null;
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        try (PEMParser parser = new PEMParser(new StringReader(pem))) {
            Object object;
            while ((object = parser.readObject()) != null) {
                // PEMParser returns a PKCS#1 RSA PRIVATE KEY block as a PEMKeyPair, which carries
                // both halves at once.
                if (object instanceof PEMKeyPair) {
                    KeyPair pair = converter.getKeyPair((PEMKeyPair) object);
                    privateKey = pair.getPrivate();
                    publicKey = pair.getPublic();
                } else if (object instanceof PrivateKeyInfo) {
                    privateKey = converter.getPrivateKey((PrivateKeyInfo) object);
                } else if (object instanceof X509CertificateHolder) {
                    publicKey = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) object)
                            .getPublicKey();
                } else if (object instanceof org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) {
                    publicKey = converter.getPublicKey((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) object);
                }
            }
            if (privateKey == null) {
                throw new SamlException("No private key in PEM text", null,
                        BaseException.ExceptionType.readConvertedKeyFailure);
            }
            // Only an RSA CRT key carries the public exponent, so a lone PKCS#8 RSA key gets its
            // public key rebuilt from modulus n and exponent e; a non-RSA key with no public block
            // is returned with a null public key.
            if (publicKey == null && privateKey instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) privateKey;
                publicKey = KeyFactory.getInstance("RSA")
                        .generatePublic(new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent()));
            }
            return new KeyPair(publicKey, privateKey);
        } catch (SamlException e) {
            throw e;
        } catch (Exception e) {
            throw new SamlException("Failed to read key from PEM text", e,
                    BaseException.ExceptionType.readConvertedKeyFailure);
        }
    }

    /** A self-signed certificate of the key pair, issuer and subject both issuerDn, as PEM text. */
    @Nonnull
    public static String generateCertPEM(@Nonnull KeyPair keys, @Nonnull String issuerDn, @Nonnull String signatureAlg)
            throws SamlException {
        X500Principal name;
        try {
            // A malformed DN throws IllegalArgumentException here and is reported with its own
            // issuer type, distinct from generateCertFailure used for the steps below.
            name = new X500Principal(issuerDn);
        } catch (IllegalArgumentException e) {
            throw new SamlException("Invalid certificate issuer " + issuerDn, e,
                    BaseException.ExceptionType.generatePEMCertFailureIssuer);
        }
        try {
            // The same millisecond value is both the serial number and the base of the validity
            // window.
            long now = System.currentTimeMillis();
            // Validity starts one minute before now, so a peer whose clock runs slightly behind
            // still accepts the certificate, and ends CERT_VALIDITY_MS after now.
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                    BigInteger.valueOf(now), new Date(now - 60000L), new Date(now + CERT_VALIDITY_MS), name,
                    keys.getPublic());
            // signatureAlg is a JCA signature name such as SHA256withRSA; an unknown name throws
            // IllegalArgumentException, which the catch below reports as generateCertFailure.
            X509CertificateHolder holder = builder.build(
                    new JcaContentSignerBuilder(signatureAlg).build(keys.getPrivate()));
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(holder);
            StringWriter writer = new StringWriter();
            try (JcaPEMWriter pemWriter = new JcaPEMWriter(writer)) {
                pemWriter.writeObject(cert);
            }
            return writer.toString();
        } catch (OperatorCreationException | CertificateException | IOException | IllegalArgumentException e) {
            throw new SamlException("Failed to generate certificate", e, BaseException.ExceptionType.generateCertFailure);
        }
    }

    @Nonnull
    public static X509Certificate parseCertificate(@Nonnull String pem) throws SamlException {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Trimming drops whitespace around the PEM block; the factory reads one certificate,
            // so only the first of several in the text is returned.
            return (X509Certificate) factory.generateCertificate(
                    new ByteArrayInputStream(pem.trim().getBytes(StandardCharsets.US_ASCII)));
        } catch (CertificateException e) {
            throw new SamlException("Failed to parse certificate", e, BaseException.ExceptionType.parseCertFailure);
        }
    }

    /**
     * IdP metadata for the IdP at idpUrlBase: entity ID idpUrlBase + /metadata/idp.xml (the issuer
     * SamlGenerator writes), every certificate for signing, the first one for encryption too,
     * single sign-on and logout endpoints for the redirect and POST bindings.
     */
    @Nonnull
    public static String generateIdpMetaData(@Nonnull String idpUrlBase, @Nonnull List<String> certs)
            throws SamlException {
        // At least one certificate is required, since the first one is also published as the
        // encryption key.
        if (certs.isEmpty()) {
            throw new SamlException("No certificate for IdP metadata", null, BaseException.ExceptionType.missingCertList);
        }
        SamlBootstrap.bootstrap();
        EntityDescriptor entity = (EntityDescriptor) SamlUtil.buildXMLObject(EntityDescriptor.DEFAULT_ELEMENT_NAME);
        entity.setEntityID(TenantUrlUtils.pathJoin(idpUrlBase, SamlConstants.METADATA_IDP_ENDPOINT));
        IDPSSODescriptor idp = (IDPSSODescriptor) SamlUtil.buildXMLObject(IDPSSODescriptor.DEFAULT_ELEMENT_NAME);
        idp.addSupportedProtocol(SAMLConstants.SAML20P_NS);
        idp.setWantAuthnRequestsSigned(false);
        // Marks the one certificate also published for encryption: for certs [A, B] the
        // descriptors come out as A signing, A encryption, B signing.
        boolean first = true;
        for (String pem : certs) {
            // A bad PEM entry aborts the whole build with parseCertFailure.
            X509Certificate cert = parseCertificate(pem);
            idp.getKeyDescriptors().add(keyDescriptor(cert, UsageType.SIGNING));
            if (first) {
                idp.getKeyDescriptors().add(keyDescriptor(cert, UsageType.ENCRYPTION));
                first = false;
            }
        }
        for (String format : NAME_ID_FORMATS) {
            NameIDFormat nameIdFormat = (NameIDFormat) SamlUtil.buildXMLObject(NameIDFormat.DEFAULT_ELEMENT_NAME);
            nameIdFormat.setFormat(format);
            idp.getNameIDFormats().add(nameIdFormat);
        }
        // Each binding gets one sign-on and one logout endpoint, so the metadata lists two of
        // each, redirect before POST, at the same two locations.
        for (String binding : new String[] {SAMLConstants.SAML2_REDIRECT_BINDING_URI, SAMLConstants.SAML2_POST_BINDING_URI}) {
            SingleSignOnService sso = (SingleSignOnService) SamlUtil.buildXMLObject(SingleSignOnService.DEFAULT_ELEMENT_NAME);
            sso.setBinding(binding);
            sso.setLocation(TenantUrlUtils.pathJoin(idpUrlBase, SamlConstants.SSO_ENDPOINT));
            idp.getSingleSignOnServices().add(sso);
            SingleLogoutService slo = (SingleLogoutService) SamlUtil.buildXMLObject(SingleLogoutService.DEFAULT_ELEMENT_NAME);
            slo.setBinding(binding);
            slo.setLocation(TenantUrlUtils.pathJoin(idpUrlBase, SamlConstants.LOGOUT_ENDPOINT));
            idp.getSingleLogoutServices().add(slo);
        }
        entity.getRoleDescriptors().add(idp);
        return marshallObject(entity);
    }

    /**
     * Wraps one certificate in a KeyInfo under a KeyDescriptor of the given use; an encoding
     * failure is reported as createPEMCertFailure.
     */
    private static KeyDescriptor keyDescriptor(X509Certificate cert, UsageType use) throws SamlException {
        KeyDescriptor descriptor = (KeyDescriptor) SamlUtil.buildXMLObject(KeyDescriptor.DEFAULT_ELEMENT_NAME);
        descriptor.setUse(use);
        KeyInfo keyInfo = (KeyInfo) SamlUtil.buildXMLObject(KeyInfo.DEFAULT_ELEMENT_NAME);
        try {
            KeyInfoSupport.addCertificate(keyInfo, cert);
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new SamlException("Failed to add certificate to metadata", e, BaseException.ExceptionType.createPEMCertFailure);
        }
        descriptor.setKeyInfo(keyInfo);
        return descriptor;
    }

    /** The first certificate of a key descriptor for the use (or with no use given). */
    @Nullable
    public static X509Certificate getCertificate(@Nonnull UsageType use, @Nullable List<KeyDescriptor> keyList)
            throws SamlException {
        // Runs the full scan, so a matching descriptor without key info fails the call even when
        // an earlier one already gave a certificate.
        List<X509Certificate> certs = getCertificates(use, keyList);
        return certs.isEmpty() ? null : certs.get(0);
    }

    /** The certificates of every key descriptor for the use (or with no use given), in order. */
    @Nonnull
    public static List<X509Certificate> getCertificates(@Nonnull UsageType use, @Nullable List<KeyDescriptor> keyList)
            throws SamlException {
        List<X509Certificate> certs = new ArrayList<>();
        if (keyList == null) {
            return certs;
        }
        for (KeyDescriptor descriptor : keyList) {
            UsageType descriptorUse = descriptor.getUse();
            // A descriptor with no use or UNSPECIFIED matches any requested use; for example,
            // asking for SIGNING skips ENCRYPTION descriptors but keeps unmarked ones.
            if (descriptorUse != null && descriptorUse != UsageType.UNSPECIFIED && descriptorUse != use) {
                continue;
            }
            // Only descriptors that passed the use filter reach this check, so a non-matching one
            // without key info does not fail the call.
            if (descriptor.getKeyInfo() == null) {
                throw new SamlException("Key descriptor without key info", null, BaseException.ExceptionType.missingKeyInfo);
            }
            try {
                // One descriptor may add several certificates, or none when its KeyInfo holds no
                // X509 data.
                certs.addAll(KeyInfoSupport.getCertificates(descriptor.getKeyInfo()));
            } catch (CertificateException e) {
                throw new SamlException("Failed to read certificate from metadata", e,
                        BaseException.ExceptionType.getCertFromMetadataFailure);
            }
        }
        return certs;
    }

    @Nonnull
    public static String getHorizonIdPEntityId(@Nonnull String serverUrl) {
        // The API path and the endpoint are concatenated first and then joined to serverUrl,
        // giving serverUrl, then the API path, then the IdP metadata endpoint.
        return TenantUrlUtils.pathJoin(serverUrl, METADATA_API_PATH + SamlConstants.METADATA_IDP_ENDPOINT);
    }

    @Nonnull
    public static String getHorizonSPEntityId(@Nonnull String serverUrl) {
        // Same form as the IdP entity ID, with the SP metadata endpoint in place of the IdP one.
        return TenantUrlUtils.pathJoin(serverUrl, METADATA_API_PATH + SamlConstants.METADATA_SP_ENDPOINT);
    }

    /** Fetches metadata from its URL and parses it. */
    @Nonnull
    public static EntityDescriptor getMetaData(@Nullable String metaDataURL) throws SamlException {
        // A null URL gets its own exception type instead of failing inside new URL.
        if (metaDataURL == null) {
            throw new SamlException("Metadata URL is null", null, BaseException.ExceptionType.metaDataURLNull);
        }
        String xml;
        try {
            // A non-HTTP URL such as file: fails this cast with ClassCastException, which the
            // catch below reports as getMetadataFailure like an I/O error.
            HttpURLConnection connection = (HttpURLConnection) new URL(metaDataURL).openConnection();
            connection.setConnectTimeout(METADATA_TIMEOUT_MS);
            connection.setReadTimeout(METADATA_TIMEOUT_MS);
            // Any status other than 200 becomes an IOException and so a getMetadataFailure.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + status + " from " + metaDataURL);
            }
            try (InputStream in = connection.getInputStream()) {
                // Decoded as UTF-8 whatever charset the response declares.
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | ClassCastException e) {
            throw new SamlException("Failed to get metadata from " + metaDataURL, e,
                    BaseException.ExceptionType.getMetadataFailure);
        }
        // Parsing runs outside the try, so its own SamlException types reach the caller unchanged.
        return parseMetaData(xml);
    }

    /** The entity descriptor of metadata XML (the first one of an EntitiesDescriptor). */
    @Nonnull
    public static EntityDescriptor parseMetaData(@Nonnull String metaDataXML) throws SamlException {
        XMLObject object = unmarshallMessage(metaDataXML);
        if (object instanceof EntityDescriptor) {
            return (EntityDescriptor) object;
        }
        // Only the first direct EntityDescriptor child is taken; nested EntitiesDescriptor
        // children are not searched, and an empty EntitiesDescriptor, like any other root element,
        // fails with parseMetadataFailureNoEntityDescr.
        if (object instanceof EntitiesDescriptor && !((EntitiesDescriptor) object).getEntityDescriptors().isEmpty()) {
            return ((EntitiesDescriptor) object).getEntityDescriptors().get(0);
        }
        throw new SamlException("Metadata has no entity descriptor", null,
                BaseException.ExceptionType.parseMetadataFailureNoEntityDescr);
    }

    @Nonnull
    public static XMLObject unmarshallMessage(@Nonnull String xml) throws SamlException {
        SamlBootstrap.bootstrap();
        Document document;
        try {
            // Every call shares the one namespace-aware pool from getParserPool.
            document = getParserPool().parse(new StringReader(xml));
        } catch (XMLParserException e) {
            throw new SamlException("Failed to parse SAML XML", e, BaseException.ExceptionType.parseMessageIntoDOMFailure);
        }
        Element element = document.getDocumentElement();
        // The unmarshaller is looked up from the root element, so a root with no registered
        // unmarshaller gives null and fails with unmarshallMessageFailure.
        Unmarshaller unmarshaller = XMLObjectProviderRegistrySupport.getUnmarshallerFactory().getUnmarshaller(element);
        if (unmarshaller == null) {
            throw new SamlException("No unmarshaller for " + element.getLocalName(), null,
                    BaseException.ExceptionType.unmarshallMessageFailure);
        }
        try {
            return unmarshaller.unmarshall(element);
        } catch (UnmarshallingException e) {
            throw new SamlException("Failed to unmarshall SAML XML", e,
                    BaseException.ExceptionType.unmarshallMessageIntoDOMFailure);
        }
    }

    @Nonnull
    public static String marshallObject(@Nonnull XMLObject object) throws SamlException {
        SamlBootstrap.bootstrap();
        try {
            // An object type with no registered marshaller gives a null marshaller; the
            // NullPointerException that follows is caught below and reported as
            // marshallXMLFailure.
            Element element = XMLObjectProviderRegistrySupport.getMarshallerFactory().getMarshaller(object)
                    .marshall(object);
            StringWriter writer = new StringWriter();
            writeNode(element, writer);
            return writer.toString();
        } catch (MarshallingException | TransformerException | NullPointerException e) {
            throw new SamlException("Failed to marshall SAML object", e, BaseException.ExceptionType.marshallXMLFailure);
        }
    }

    public static void writeNode(@Nonnull Node node, @Nonnull Writer writer) throws TransformerException {
        com.vmware.horizon.common.utils.SamlUtils.writeNode(node, writer);
    }

    /**
     * Synchronized so that concurrent first calls build only one pool; if initialize fails,
     * parserPool stays null and the next call tries again.
     */
    private static synchronized BasicParserPool getParserPool() {
        if (parserPool == null) {
            BasicParserPool pool = new BasicParserPool();
            pool.setNamespaceAware(true);
            try {
                pool.initialize();
            } catch (ComponentInitializationException e) {
                throw new IllegalStateException("Cannot initialize XML parser pool", e);
            }
            parserPool = pool;
        }
        return parserPool;
    }
}
