/*
 * Calls the service-gateway helpers directly: time-zone converters as Spring beans, checks of
 * template method data, salted password hashing, certificates from a fixed CA, PEM key and
 * certificate validation, and CSR building. The tests share no state. The private helpers at the
 * end make a fresh self-signed certificate, write a key with its certificate as ASCII PEM bytes,
 * and parse PEM text into an X509Certificate.
 */
package com.vmware.horizon.sg.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.sg.clouddriver.base.model.VmCustomization;
import com.vmware.horizon.sg.error.SGCommonException;
import com.vmware.horizon.sg.util.admin.DomainCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpStatus;

/**
 * The service-gateway utilities.
 */
class SgUtilitiesTest {

    @Test
    void timeZoneConvertersFromTheSaasScan() {
        // Scanning the package registers both converters as beans; the context closes when the
        // block ends.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.vmware.horizon.sg.util")) {
            TimeZoneConverter windows = context.getBean(TimeZoneConverter.class);
            TimeZoneIndexConverter index = context.getBean(TimeZoneIndexConverter.class);
            assertEquals("Pacific Standard Time", windows.javaTimeZoneIDToWindowsId("America/Los_Angeles"));
            assertEquals("W. Europe Standard Time", windows.javaTimeZoneIDToWindowsId("Europe/Berlin"));
            assertEquals("190", index.javaTimeZoneIDToIndexTimeZone("Asia/Kolkata"));
            // An unknown Java zone id yields null rather than an exception.
            assertNull(windows.javaTimeZoneIDToWindowsId("Mars/Olympus_Mons"));
        }
    }

    @Test
    void checksTemplateMethodDataAgainstTheProviderSchemas() {
        VmCustomization credential = new VmCustomization();
        credential.setMethod("ByHostUsernamePassword");
        // The extra key is tolerated: the data still passes the VSPHERE schema.
        credential.setData(Map.of("host", "vc.example.com", "username", "admin", "password", "pw", "extra", 1));
        assertTrue(DTemplateCommonUtil.isValidMethodDataAttributeSchema("VSPHERE", credential));
        // Issues come back as a list of messages; a method that belongs to VSPHERE, checked under
        // AZURE, gives exactly one issue.
        assertEquals(List.of("Method name ByHostUsernamePassword is not associated with AZURE"),
                DTemplateCommonUtil.getMethodDataSchemaValidationIssues("AZURE", credential));
        // The provider type is matched by exact case, so lower-case vsphere is rejected.
        assertEquals(List.of("Invalid provider type - vsphere"), DTemplateCommonUtil.getMethodDataSchemaValidationIssues("vsphere", credential));
        // A password of one space counts as empty.
        credential.setData(Map.of("host", "vc.example.com", "username", "admin", "password", " "));
        assertEquals(List.of("Password cannot be empty"), DTemplateCommonUtil.getMethodDataSchemaValidationIssues("VSPHERE", credential));
    }

    @Test
    void hashesAndVerifiesPasswords() throws Exception {
        String stored = PasswordUtil.getHashedPassword("s3cret!".toCharArray());
        // The stored form has three colon-separated fields.
        assertEquals(3, stored.split(":").length);
        assertTrue(PasswordUtil.verify("s3cret!".toCharArray(), stored));
        assertFalse(PasswordUtil.verify("s3cret?".toCharArray(), stored));
        // Same password, new salt: another hash.
        assertFalse(stored.equals(PasswordUtil.getHashedPassword("s3cret!".toCharArray())));
        // Malformed stored values give false instead of throwing: here an empty third field, then
        // x in the first field.
        assertFalse(PasswordUtil.verify("s3cret!".toCharArray(), "1:ab:"));
        assertFalse(PasswordUtil.verify("s3cret!".toCharArray(), "x:ab:cd"));
    }

    @Test
    void domainCertificatesAreIssuedByTheFixedCaAndCanBeExpired() throws Exception {
        // generateCertificate returns PEM text; the issuer is the fixed CA myCa, and the
        // certificate is valid now.
        X509Certificate cert = parse(DomainCertificateGenerator.generateCertificate());
        assertTrue(cert.getIssuerX500Principal().getName().contains("CN=myCa"));
        cert.checkValidity();
        // Exactly one extended key usage, given by that identifier.
        assertEquals(List.of("1.3.6.1.4.1.311.20.2.2"), cert.getExtendedKeyUsage());
        X509Certificate expired = parse(DomainCertificateGenerator.generateCertificate(true));
        // Checked one second ahead, the certificate made with true must already be past its end
        // date.
        assertThrows(CertificateExpiredException.class, () -> expired.checkValidity(new Date(System.currentTimeMillis() + 1000)));
    }

    @Test
    void validatesKeyAndChainAndBuildsCsrs() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        X509Certificate cert = selfSigned(keys);

        // A matching key and certificate give an empty issue list.
        assertEquals(List.of(), CertificateUtils.validateSslCertificate(pem(keys, cert)));
        // The key of another pair with the same certificate is caught as a mismatch.
        assertEquals(List.of("Certificate does not match private key."), CertificateUtils.validateSslCertificate(pem(other, cert)));
        // PEM holding only the certificate reports the missing key.
        assertEquals(List.of("Private key not found!"),
                CertificateUtils.validateSslCertificate(new String(CertificateUtils.writeToPem(cert)).getBytes(StandardCharsets.US_ASCII)));

        // Two extra names are passed and both become subject alternative names.
        PKCS10CertificationRequest csr = CertificateUtils.generateCertificateSigningRequest(keys, "org1", "gw.example.com",
                List.of("vdi01.example.com", "10.0.0.5"));
        Extensions extensions = Extensions.getInstance(
                csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest)[0].getAttrValues().getObjectAt(0));
        // A DNS name with digits stays a DNS name; the loopback address is always added.
        assertEquals(List.of(GeneralName.dNSName, GeneralName.iPAddress, GeneralName.iPAddress), Arrays.stream(
                GeneralNames.fromExtensions(extensions, Extension.subjectAlternativeName).getNames()).map(GeneralName::getTagNo).toList());
        // A name that is neither host nor address makes generation fail with status 400 and code
        // CSR_GENERATION_FAILED.
        SGCommonException e = assertThrows(SGCommonException.class, () -> CertificateUtils.generateCertificateSigningRequest(
                keys, "org1", "gw", List.of("not a host!")));
        assertEquals(HttpStatus.BAD_REQUEST, e.getHttpStatus());
        assertEquals("CSR_GENERATION_FAILED", e.getErrorDetail().getCode());
    }

    /**
     * Writes the private key and the certificate together as PEM and returns US-ASCII bytes, the
     * form validateSslCertificate takes.
     */
    private static byte[] pem(KeyPair keys, X509Certificate cert) throws Exception {
        return new String(CertificateUtils.writeToPem(keys.getPrivate(), cert)).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Serial 1, valid from one minute ago for one day (86,400,000 ms), so checks run now see a
     * current certificate.
     */
    private static X509Certificate selfSigned(KeyPair keys) throws Exception {
        X500Name name = new X500Name("CN=gw.example.com");
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(now - 60_000), new Date(now + 86_400_000), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    /**
     * Parses one PEM certificate with the JDK's X.509 factory.
     */
    private static X509Certificate parse(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }
}
