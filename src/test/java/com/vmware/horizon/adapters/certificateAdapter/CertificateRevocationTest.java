/*
 * Builds a one-level PKI on each run: a self-signed CA and two user certificates whose CRL
 * distribution point and OCSP URL both name a loopback HttpServer. The server's /ca.crl lists the
 * revoked user's serial, and its /ocsp answers revoked for that serial and good for any other;
 * both are signed with the CA key. Static fields hold the server, keys, certificates and two key
 * stores shared by all tests. setUp must bind the server before any user certificate is made,
 * because user() writes base into the extensions. Tests then run the tenant trust check,
 * RevocationCheck directly, or a full login through HcAuthBroker.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.adapters.certificateAdapter.certificate.KeystoreManagementService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.RevocationCheckException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.impl.CertificateVerificationServiceImpl;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.RevocationCheck;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.RevocationCheckConfig;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPCertificateRevokedException;
import com.vmware.horizon.connector.auth.broker.HcAuthBroker;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The certificate adapter's chain check and revocation check (RevocationCheck with the
 * BouncyCastle OCSP handler, and CRLs named in the certificate) against an OCSP responder and a
 * CRL server the test runs on 127.0.0.1, for a CA, a good and a revoked user certificate it makes.
 */
class CertificateRevocationTest {

    /**
     * One tenant id ties together the trust store alias, the OCSP signer alias and
     * RevocationCheckConfig; tests that pass another id expect no trust.
     */
    private static final String TENANT = "tenant";
    /**
     * Seeded from the clock and incremented for each certificate, so the CA, good and revoked
     * certificates get distinct serials in a run; the CRL and OCSP handlers tell revoked from good
     * by serial alone.
     */
    private static final AtomicLong serials = new AtomicLong(System.currentTimeMillis());
    private static HttpServer server;
    private static KeyPair caKeys;
    private static X509Certificate ca;
    private static X509Certificate good;
    private static X509Certificate revoked;
    private static KeyStore trustStore;
    /**
     * Holds the CA certificate under TENANT + "_ocsp" as the responder's signer, since the
     * responder signs with the CA key.
     */
    private static KeyStore ocspSigners;
    private static String base;

    @BeforeAll
    static void setUp() throws Exception {
        // Bound before any certificate is made so that base, with the real port, can go into the
        // user certificates' extensions.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        caKeys = rsa();
        X500Name caName = new X500Name("CN=Test Smart Card CA");
        // Self-signed: issuer and subject are the same name, valid from an hour ago to a day
        // ahead.
        JcaX509v3CertificateBuilder caBuilder = new JcaX509v3CertificateBuilder(caName, next(), from(), to(), caName,
                caKeys.getPublic());
        // A critical basicConstraints extension with CA true, and keyUsage keyCertSign with
        // cRLSign, let this certificate sign the user certificates and the CRL.
        caBuilder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        caBuilder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        ca = convert(caBuilder.build(signer()));
        good = user("CN=good user");
        revoked = user("CN=revoked user");

        server.createContext("/ca.crl", exchange -> {
            try {
                // A fresh CRL is built and signed for each request, with thisUpdate now and
                // nextUpdate a day ahead.
                X509v2CRLBuilder crl = new X509v2CRLBuilder(caName, new Date());
                crl.setNextUpdate(to());
                // Only the revoked certificate's serial is listed, with reason keyCompromise and a
                // revocation time an hour ago.
                crl.addCRLEntry(revoked.getSerialNumber(), from(), CRLReason.keyCompromise);
                byte[] der = crl.build(signer()).getEncoded();
                exchange.sendResponseHeaders(200, der.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(der);
                }
            } catch (Exception e) {
                // Any failure while building the CRL becomes a 500 with no body; -1 tells
                // HttpServer there is no response body.
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/ocsp", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                OCSPReq request = new OCSPReq(in.readAllBytes());
                BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(caName));
                for (Req req : request.getRequestList()) {
                    // The status is chosen by serial number only: the revoked serial gets
                    // RevokedStatus, and any other serial, even an unknown one, gets GOOD.
                    boolean isRevoked = req.getCertID().getSerialNumber().equals(revoked.getSerialNumber());
                    builder.addResponse(req.getCertID(), isRevoked
                            ? new RevokedStatus(from(), CRLReason.keyCompromise) : CertificateStatus.GOOD);
                }
                // A nonce in the request is echoed in the response extensions, so a client sending
                // one, as sendOCSPNonce asks, finds it matched.
                if (request.getExtension(org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers.id_pkix_ocsp_nonce) != null) {
                    builder.setResponseExtensions(new org.bouncycastle.asn1.x509.Extensions(
                            request.getExtension(org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers.id_pkix_ocsp_nonce)));
                }
                // The basic response is signed with the CA key, carries the CA certificate, has
                // producedAt now, and is wrapped with status SUCCESSFUL.
                byte[] der = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                        builder.build(signer(), new X509CertificateHolder[] {new X509CertificateHolder(ca.getEncoded())},
                                new Date())).getEncoded();
                exchange.getResponseHeaders().add("Content-Type", "application/ocsp-response");
                exchange.sendResponseHeaders(200, der.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(der);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();

        trustStore = KeyStore.getInstance("JKS");
        // load(null, null) sets up an empty in-memory store with no file behind it.
        trustStore.load(null, null);
        // The alias is built by KeystoreManagementService from the tenant and the CA's display id,
        // the form it uses for tenant roots.
        trustStore.setCertificateEntry(KeystoreManagementService.getAlias(TENANT,
                KeystoreManagementService.getCertDisplayId(ca)), ca);
        ocspSigners = KeyStore.getInstance("JKS");
        ocspSigners.load(null, null);
        ocspSigners.setCertificateEntry(TENANT + "_ocsp", ca);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static BigInteger next() {
        return BigInteger.valueOf(serials.incrementAndGet());
    }

    /**
     * One hour back is 3600 × 1000 = 3,600,000 ms; to() goes a day ahead, 24 × 3600 × 1000 =
     * 86,400,000 ms.
     */
    private static Date from() {
        return new Date(System.currentTimeMillis() - 3600_000L);
    }

    private static Date to() {
        return new Date(System.currentTimeMillis() + 86_400_000L);
    }

    /**
     * Every signature (the CA, user certificates, the CRL and OCSP responses) uses the current
     * caKeys, so swapping that field changes the key of what is signed afterwards.
     */
    private static ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate());
    }

    private static X509Certificate convert(X509CertificateHolder holder) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(holder);
    }

    /**
     * Issuer name equals the CA's subject, with a new serial and a fresh RSA key for each call.
     */
    private static X509Certificate user(String dn) throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test Smart Card CA"),
                next(), from(), to(), new X500Name(dn), rsa().getPublic());
        // Both the CRL distribution point and the OCSP access location are non-critical and point
        // at the loopback server through base.
        GeneralName crlUrl = new GeneralName(GeneralName.uniformResourceIdentifier, base + "/ca.crl");
        builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
            new DistributionPoint(new DistributionPointName(new GeneralNames(crlUrl)), null, null)}));
        builder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(
                new AccessDescription(AccessDescription.id_ad_ocsp,
                        new GeneralName(GeneralName.uniformResourceIdentifier, base + "/ocsp"))));
        return convert(builder.build(signer()));
    }

    /**
     * Wraps the single leaf in a mutable list; the check returns normally for a good certificate
     * and throws when it finds the certificate revoked.
     */
    private static void check(Map<String, String> config, X509Certificate cert) throws Exception {
        List<Certificate> chain = new ArrayList<>(Arrays.asList(cert));
        new RevocationCheck().performRevocationCheck(trustStore, ocspSigners, new RevocationCheckConfig(TENANT, config),
                new BouncyCastleX509CertificateIO(), chain);
    }

    @Test
    void chainToTheTenantsRootIsTrustedAndOtherIsNot() throws Exception {
        List<Certificate> chain = new ArrayList<>();
        // The last argument is an output list that the service fills.
        assertTrue(new CertificateVerificationServiceImpl().areCertificatesTrustedByTenant(
                new BouncyCastleX509CertificateIO(), new X509Certificate[] {good}, trustStore, TENANT, chain));
        // After the check the output list holds only the leaf, not the CA.
        assertEquals(Arrays.asList(good), chain);
        // The same store trusts nothing for another tenant, since the root's alias is built from
        // TENANT.
        assertFalse(new CertificateVerificationServiceImpl().areCertificatesTrustedByTenant(
                new BouncyCastleX509CertificateIO(), new X509Certificate[] {good}, trustStore, "other-tenant",
                new ArrayList<>()));
    }

    @Test
    void tenantWhoseIdPrefixesAnotherTenantsIdGetsNoneOfItsRoots() {
        // "ten" is a prefix of "tenant"; a prefix match on aliases would wrongly give this tenant
        // the other tenant's root.
        assertFalse(new CertificateVerificationServiceImpl().areCertificatesTrustedByTenant(
                new BouncyCastleX509CertificateIO(), new X509Certificate[] {good}, trustStore, "ten",
                new ArrayList<>()));
    }

    @Test
    void ocspResponderAnswersGoodAndRevoked() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("enableCertRevocation", "true");
        config.put("enableOCSP", "true");
        config.put("sendOCSPNonce", "true");
        config.put("ocspURL", base + "/ocsp");
        // config_only makes the check use the ocspURL from the config; the nonce option exercises
        // the responder's echo.
        config.put("ocspURLSource", "config_only");
        check(config, good);
        // The OCSP path reports a revoked certificate as OCSPCertificateRevokedException.
        assertThrows(OCSPCertificateRevokedException.class, () -> check(config, revoked));
    }

    @Test
    void crlFromCertificateRevokes() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("enableCertRevocation", "true");
        config.put("enableCertCRL", "true");
        // OCSP is not enabled here, so revocation comes from the CRL named in the certificate's
        // distribution point.
        config.put("ocspURLSource", "config_only");
        check(config, good);
        // The CRL path reports a revoked certificate as RevocationCheckException.
        assertThrows(RevocationCheckException.class, () -> check(config, revoked));
    }

    /** The adapter loaded in its class realm in /hc, logins through the connector's auth broker. */
    @Test
    void adapterLoginWithTheTenantKeystoreAcceptsGoodAndRefusesRevokedAndUntrusted(@TempDir Path tmp) throws Exception {
        // The broker is closed by try-with-resources when the test ends and works under the test's
        // temp directory.
        try (HcAuthBroker hc = new HcAuthBroker(tmp, CertificateAuthAdapter.class)) {
            Map<String, String> config = new HashMap<>();
            // The tenant's root CA goes in as the admin UI uploads it: base64 of the PEM file.
            hc.adapter.setConfigurationAttribute(HcAuthBroker.TENANT.toString(), config, "keystore",
                    java.util.Base64.getEncoder().encodeToString(
                            CertUtilities.convertCertToPemFormat(ca).getBytes(StandardCharsets.UTF_8)), Locale.ENGLISH);
            // These keys are added to the same map the keystore attribute was written into, and
            // configure then applies the whole map.
            config.put("enabled", "true");
            config.put("enableCertRevocation", "true");
            config.put("enableOCSP", "true");
            // The config holds no ocspURL, so the responder can only be found through the
            // certificates' authority info access extension.
            config.put("ocspURLSource", "cert_only_optional");
            config.put("enableCertCRL", "true");
            hc.configure(config, null);

            AuthnAdapterResponse accepted = login(hc, good);
            // The error message is passed as the assertion message, so a failure shows why the
            // adapter refused.
            assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, accepted.getStatus(), accepted.getErrorMessage());
            // The name id is the subject DN of the certificate.
            assertEquals("CN=good user", accepted.getNameId());
            AuthnAdapterResponse refused = login(hc, revoked);
            assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, refused.getStatus());
            Messages english = new Messages();
            english.setLocale(Locale.ENGLISH);
            // The refusal carries the English text for the revoked-certificate key, so the failure
            // is the revocation and not some other error.
            assertEquals(english.getString("error.certificate.cert.revoked"), refused.getErrorMessage());
            // A certificate of a CA the tenant never installed is refused before any revocation check.
            KeyPair tenantCa = caKeys;
            // Swaps in a fresh key so user() signs the stranger with a key no tenant root matches,
            // while the issuer name stays the same.
            caKeys = rsa();
            X509Certificate stranger = user("CN=stranger");
            // Restores the CA key, because the static state is shared and later signer() calls in
            // other tests must use the real CA key.
            caKeys = tenantCa;
            assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, login(hc, stranger).getStatus());
        }
    }

    /** The delegated path: the certificate comes as a PEM input parameter on /ab/api. */
    private static AuthnAdapterResponse login(HcAuthBroker hc, X509Certificate cert) throws Exception {
        // The request path is /hc/ab/api and the servlet path /ab/api, the delegated route on
        // which the certificate arrives as input, not from TLS.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/hc/ab/api");
        request.setServletPath("/ab/api");
        Map<String, String> input = new HashMap<>();
        // The certificate goes in as PEM text under the "certificate" input parameter.
        input.put("certificate", CertUtilities.convertCertToPemFormat(cert));
        return hc.login(request, new MockHttpServletResponse(), input, null);
    }
}
