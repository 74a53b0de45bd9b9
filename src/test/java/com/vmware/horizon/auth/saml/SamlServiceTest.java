/*
 * Takes the SamlService bean from the connector's auth wiring, then uses static CertificateService
 * helpers to make one signing key and one self-signed certificate shared by all tests. Generated
 * IdP metadata and SAML responses are checked by parsing them back through IdpMetaData, SamlUtils
 * and SamlValidator. The checks cover the signature against the right and a wrong certificate, the
 * SP entity ID, plain and encrypted attributes, and an assertion encrypted here with OpenSAML's
 * Encrypter. Two tests encode AuthnRequests as for the redirect binding, raw DEFLATE then Base64,
 * and feed them to the service's decoding methods.
 */
package com.vmware.horizon.auth.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.AdapterLdapConfig;
import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.authAdapter.SamlAttribute;
import com.vmware.horizon.saml.SamlUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.encryption.Encrypter;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.xmlsec.encryption.support.DataEncryptionParameters;
import org.opensaml.xmlsec.encryption.support.KeyEncryptionParameters;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The certificateService bean of the auth wiring makes a key and a self-signed certificate,
 * IdP metadata naming the certificate, and a signed SAML response that SamlValidator accepts with
 * that certificate; it reads an AuthnRequest sent with the redirect binding.
 */
class SamlServiceTest {

    /**
     * IdP base URL; the metadata entity ID is this value with "/metadata/idp.xml" appended.
     */
    private static final String IDP = "https://idp.test/SAAS/auth";
    private static final String UNSPECIFIED = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    /**
     * Status every SamlValidator here is told to expect.
     */
    private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

    private static SamlService saml;
    private static String keyPem;
    private static String certPem;

    @BeforeAll
    static void setUp() throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // AuthWireup as the connector (/hc) joins it: imported with CommonsConnectorConfig
            context.register(ConnectorServiceApiConfig.class, AdapterLdapConfig.class, ApplianceUtil.class);
            context.refresh();
            saml = context.getBean("certificateService", SamlService.class);
        }
        // One key pair for the whole class: keyPem signs every response and certPem is what the
        // metadata publishes.
        KeyPair keys = CertificateService.generateSigningKey();
        keyPem = CertificateService.extractSigningKey(keys);
        // A null subject leaves the certificate with the default SAML_ISSUER name, which the first
        // test checks.
        certPem = CertificateService.generateSigningCert(keys, null);
    }

    @Test
    void metadataAndSignedResponseVerifyWithTheCertificate() throws Exception {
        X509Certificate cert = SamlUtils.parseCertificate(certPem);
        // getName() gives the RFC 2253 form, whose RDNs are joined by commas without spaces, so ",
        // " in SAML_ISSUER is reduced to "," before comparing.
        assertEquals(CertificateService.SAML_ISSUER.replace(", ", ","), cert.getSubjectX500Principal().getName());

        IdpMetaData metaData = new IdpMetaData();
        metaData.setMetaDataXML(saml.generateIdpMetaData(IDP, certPem));
        assertEquals(Collections.singletonList(cert), metaData.getSigningCerts());
        // The same certificate also serves as the encryption certificate.
        assertEquals(cert, metaData.getEncryptionCert());
        assertEquals(IDP + "/metadata/idp.xml", SamlUtils.parseMetaData(metaData.getMetaDataXML()).getEntityID());

        String response = saml.generateSaml(IDP, keyPem, null, "alice", UNSPECIFIED, "https://sp.test",
                "https://sp.test/acs", Collections.singletonList(
                        new SamlAttribute("email", Collections.singletonList("alice@test"), false)), null);
        // generateSaml returns Base64, so the validator gets the decoded XML text; null means no
        // key pair for decryption is needed.
        SamlValidator validator = new SamlValidator(
                new String(Base64.getDecoder().decode(response), StandardCharsets.UTF_8), null, SUCCESS);
        validator.verify(metaData.getSigningCerts().get(0), "https://sp.test");
        // An assertion for another service provider is refused.
        assertThrows(SamlException.class, () -> validator.verify(metaData.getSigningCerts().get(0), "https://other-sp.test"));
        // The name ID and attribute values are read from the same validator after the checks.
        assertEquals("alice", validator.getNameId());
        assertEquals(Collections.singletonList("alice@test"), validator.getAttributeValues("email", null));

        // A response checked against another IdP's certificate is refused.
        X509Certificate other = SamlUtils.parseCertificate(
                CertificateService.generateSigningCert(CertificateService.generateSigningKey(), "CN=other"));
        // A fresh key and a certificate named "CN=other" cannot verify a signature made with
        // keyPem.
        assertThrows(SamlException.class, () -> validator.verify(other, "https://sp.test"));
    }

    @Test
    void encryptedAttributeIsWrappedWithOaepAndReadBack() throws Exception {
        KeyPair spKeys = CertificateService.generateSigningKey();
        // The SP public key is passed and the attribute flag is true, so the attribute is
        // encrypted for that key.
        String response = new String(Base64.getDecoder().decode(saml.generateSaml(IDP, keyPem, spKeys.getPublic(), "alice",
                UNSPECIFIED, "https://sp.test", "https://sp.test/acs", Collections.singletonList(
                        new SamlAttribute("email", Collections.singletonList("alice@test"), true)), null)), StandardCharsets.UTF_8);
        // The key inside the response is wrapped with RSA-OAEP using MGF1.
        assertTrue(response.contains("Algorithm=\"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p\""));
        assertEquals(Collections.singletonList("alice@test"),
                new SamlValidator(response, null, SUCCESS).getAttributeValues("email", spKeys));
    }

    @Test
    void encryptedAssertionIsDecryptedWithTheKeyPair() throws Exception {
        KeyPair spKeys = CertificateService.generateSigningKey();
        // The assertion comes straight from SamlGenerator and is encrypted by hand below, not by
        // the service.
        Assertion assertion = new SamlGenerator(IDP, SamlUtils.parsePemKey(keyPem), null).generateSamlAssertion("alice",
                UNSPECIFIED, Collections.emptyList(), null, "https://sp.test", "https://sp.test/acs", false, true, null);
        DataEncryptionParameters data = new DataEncryptionParameters();
        // AES-128-CBC encrypts the assertion itself; its key is wrapped with RSA-OAEP under the SP
        // public key.
        data.setAlgorithm("http://www.w3.org/2001/04/xmlenc#aes128-cbc");
        KeyEncryptionParameters kek = new KeyEncryptionParameters();
        kek.setAlgorithm("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p");
        kek.setEncryptionCredential(new BasicCredential(spKeys.getPublic()));
        Encrypter encrypter = new Encrypter(data, kek);
        // INLINE puts the wrapped key inside the EncryptedData, so the key pair alone is enough to
        // decrypt.
        encrypter.setKeyPlacement(Encrypter.KeyPlacement.INLINE);
        Response response = (Response) SamlUtil.buildXMLObject(Response.DEFAULT_ELEMENT_NAME);
        response.getEncryptedAssertions().add(encrypter.encrypt(assertion));
        // The validator decrypts the assertion with the key pair given to its constructor, then
        // reads the name ID.
        assertEquals("alice", new SamlValidator(SamlUtils.marshallObject(response), spKeys, SUCCESS).getNameId());
    }

    @Test
    void redirectBindingAuthnRequestIsRead() throws Exception {
        String xml = "<samlp:AuthnRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" "
                + "xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"req-42\" Version=\"2.0\" "
                + "IssueInstant=\"2024-01-01T00:00:00Z\" AssertionConsumerServiceURL=\"https://sp.test/acs\">"
                + "<saml:Issuer>https://sp.test</saml:Issuer>"
                + "<samlp:RequestedAuthnContext><saml:AuthnContextClassRef>"
                + "urn:oasis:names:tc:SAML:2.0:ac:classes:Password</saml:AuthnContextClassRef>"
                + "</samlp:RequestedAuthnContext></samlp:AuthnRequest>";
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        // nowrap true makes raw DEFLATE with no zlib header or checksum, the form the redirect
        // binding uses before Base64.
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated, new Deflater(Deflater.DEFLATED, true))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        String encoded = Base64.getEncoder().encodeToString(deflated.toByteArray());

        // Two steps: Base64 decoding and inflating to XML text, then parsing that text into an
        // AuthnRequest.
        AuthnRequest request = saml.getAuthRequestFromSamlXmlString(saml.getXmlStringFromBase64EncodedSaml(encoded));
        assertEquals("req-42", saml.getRequestIdFromAuthnRequest(request));
        assertEquals("https://sp.test/acs", saml.getAcsUrlFromAuthnRequest(request));
        assertEquals(Collections.singletonList("urn:oasis:names:tc:SAML:2.0:ac:classes:Password"),
                saml.getAuthnContextClassRefsFromAuthnRequest(request));
        // Not signed: the check every AuthnRequest must pass refuses it.
        SPMetaData sp = new SPMetaData();
        // An empty SPMetaData is enough, because the unsigned request is refused with this exact
        // message.
        assertEquals("The SAML AuthnRequest is not signed",
                assertThrows(SamlException.class, () -> saml.verifyHorizonAuthnRequest(request, sp)).getMessage());
    }

    @Test
    void redirectBindingAuthnRequestThatCompressesWellIsReadWhole() throws Exception {
        // Forty identical references make the XML very repetitive, so it inflates to many times
        // the size of the encoded input; the comparison checks that the text comes back whole.
        StringBuilder refs = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            refs.append("<saml:AuthnContextClassRef>urn:oasis:names:tc:SAML:2.0:ac:classes:Password</saml:AuthnContextClassRef>");
        }
        String xml = "<samlp:AuthnRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" "
                + "xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"req-43\" Version=\"2.0\" "
                + "IssueInstant=\"2024-01-01T00:00:00Z\" AssertionConsumerServiceURL=\"https://sp.test/acs\">"
                + "<saml:Issuer>https://sp.test</saml:Issuer><samlp:RequestedAuthnContext>" + refs
                + "</samlp:RequestedAuthnContext></samlp:AuthnRequest>";
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated, new Deflater(Deflater.DEFLATED, true))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        String encoded = Base64.getEncoder().encodeToString(deflated.toByteArray());

        // Exact match with the original text, byte for byte after UTF-8 decoding.
        assertEquals(xml, saml.getXmlStringFromBase64EncodedSaml(encoded));
    }
}
