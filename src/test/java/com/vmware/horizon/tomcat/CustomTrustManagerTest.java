/*
 * Builds a self-signed RSA CA and hands it to the shared TrustedCertificateManager as PEM for one
 * tenant. It checks that this tenant gets a version while an unknown one does not, and that text
 * which is not a certificate is refused. It then checks that CustomTrustManager offers exactly
 * that CA while the tenant context names the tenant. The manager instance is shared, so its cache
 * and the tenant context are cleared after each test.
 */
package com.vmware.horizon.tomcat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Per-tenant CAs given as PEM (the trust the launcher's Tomcat connector checks client certificates with). */
class CustomTrustManagerTest {

    /**
     * Makes an X.509 v3 certificate signed with issuerKey by SHA256withRSA, valid from one minute
     * ago to 86,400,000 ms (one day) ahead, so it is already valid when checked. Passing the same
     * name and key pair as subject and issuer makes it self-signed.
     */
    private static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, PrivateKey issuerKey, boolean ca) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Principal(issuer), BigInteger.valueOf(System.nanoTime()),
                new Date(now.getTime() - 60_000), new Date(now.getTime() + 86_400_000), new X500Principal(subject), subjectKeys.getPublic());
        // Only a CA gets the basicConstraints extension, marked critical, with cA set to true.
        if (ca) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        }
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Runs after each test because the manager instance and the tenant context can outlive a test;
     * without it a later test would still see acme's CA.
     */
    @AfterEach
    void clear() {
        TenantContext.clear();
        TrustedCertificateManager.getTrustedCertificateManager().resetCache();
    }

    @Test
    void takesEachTenantsCasAsPemAndRefusesWhatIsNone() throws Exception {
        KeyPair caKeys = rsa();
        X509Certificate ca = cert("CN=Tenant Root", caKeys, "CN=Tenant Root", caKeys.getPrivate(), true);

        TrustedCertificateManager manager = TrustedCertificateManager.getTrustedCertificateManager();
        // Registered as "Acme" but looked up below as "acme", so the version lookup must find the
        // tenant in lower case.
        manager.setCertsForTenant("Acme", Collections.singletonList(CertUtilities.convertCertToPemFormat(ca)));
        // A registered tenant has a non-empty version, and an unknown tenant gets the empty
        // string.
        assertNotEquals("", manager.getVersion("acme"));
        assertEquals("", manager.getVersion("other"));
        // A list whose only entry is not PEM is rejected with CustomCertificateException.
        assertThrows(CustomCertificateException.class, () -> manager.setCertsForTenant("bad", Collections.singletonList("not a cert")));

        // The CAs given as PEM are what the handshake of acme's requests offers (LauncherSecurityTest runs it).
        TenantContext.setTenantId("acme");
        // getAcceptedIssuers answers for the tenant in TenantContext, so the id must be set first;
        // the result is exactly the one CA.
        assertArrayEquals(new X509Certificate[] {ca}, new CustomTrustManager().getAcceptedIssuers());
    }
}
