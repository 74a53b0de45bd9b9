package com.vmware.horizon.tomcat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.apache.catalina.realm.GenericPrincipal;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Per-tenant client-certificate trust (the rules the launcher's Tomcat connector relies on). */
class CustomTrustManagerTest {

    private static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, PrivateKey issuerKey, boolean ca) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Principal(issuer), BigInteger.valueOf(System.nanoTime()),
                new Date(now.getTime() - 60_000), new Date(now.getTime() + 86_400_000), new X500Principal(subject), subjectKeys.getPublic());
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

    @AfterEach
    void clear() {
        TenantContext.clear();
        TrustedCertificateManager.getTrustedCertificateManager().resetCache();
    }

    @Test
    void trustsClientCertificatesOfTheCurrentTenantsCasOnly() throws Exception {
        KeyPair caKeys = rsa();
        KeyPair userKeys = rsa();
        X509Certificate ca = cert("CN=Tenant Root", caKeys, "CN=Tenant Root", caKeys.getPrivate(), true);
        X509Certificate user = cert("CN=jdoe", userKeys, "CN=Tenant Root", caKeys.getPrivate(), false);

        TrustedCertificateManager manager = TrustedCertificateManager.getTrustedCertificateManager();
        manager.setCertsForTenant("Acme", Collections.singletonList(CertUtilities.convertCertToPemFormat(ca)));
        assertNotEquals("", manager.getVersion("acme"));
        assertEquals("", manager.getVersion("other"));
        assertThrows(CustomCertificateException.class, () -> manager.setCertsForTenant("bad", Collections.singletonList("not a cert")));

        CustomTrustManager trustManager = new CustomTrustManager();
        TenantContext.setTenantId("acme");
        assertArrayEquals(new X509Certificate[] {ca}, trustManager.getAcceptedIssuers());
        trustManager.checkClientTrusted(new X509Certificate[] {user}, "RSA");
        GenericPrincipal principal = (GenericPrincipal) new CustomRealm().authenticate(new X509Certificate[] {user});
        assertTrue(principal.hasRole("secureconn"));

        // Another tenant has no CAs: the default trust store's failure stands.
        TenantContext.setTenantId("other");
        assertEquals(0, trustManager.getAcceptedIssuers().length);
        assertFalse(((GenericPrincipal) new CustomRealm().authenticate(new X509Certificate[] {user})).hasRole("secureconn"));
        assertThrows(CertificateException.class, () -> trustManager.checkClientTrusted(new X509Certificate[] {user}, "RSA"));

        // A certificate from a CA the tenant does not trust is refused.
        KeyPair rogueKeys = rsa();
        X509Certificate rogue = cert("CN=jdoe", userKeys, "CN=Rogue", rogueKeys.getPrivate(), false);
        TenantContext.setTenantId("acme");
        assertThrows(CertificateException.class, () -> trustManager.checkClientTrusted(new X509Certificate[] {rogue}, "RSA"));
    }
}
