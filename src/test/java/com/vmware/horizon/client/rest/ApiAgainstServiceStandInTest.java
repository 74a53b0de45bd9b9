package com.vmware.horizon.client.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.rest.entity.TemporaryAdmin;
import com.vmware.horizon.rest.entity.TemporaryAdminConfiguration;
import com.vmware.horizon.rest.entity.UserSession;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.service.ServiceStandIn;

/**
 * The connector's REST client signs in with client credentials at the service stand-in and
 * makes calls with the token it was given.
 */
class ApiAgainstServiceStandInTest {

    private ServiceStandIn service;

    @BeforeEach
    void startService() throws Exception {
        service = new ServiceStandIn(0, "/SAAS", 3600);
        // The id and secret registered here are the credentials the first test signs in with.
        // Further clients can be added after start, as the underscore test does.
        service.addClient("connector-1", "s3cret");
        service.start();
    }

    @AfterEach
    void stopService() {
        service.stop();
    }

    @Test
    void signsInAndCallsWithTheIssuedToken() throws Exception {
        Api api = new Api();
        UserSession session = api.signIn(service.getBaseUrl(), "connector-1", "s3cret", "1.0");
        assertNotNull(session.getSessionToken());
        assertEquals(service.getBaseUrl(), session.getServerUrl());

        TemporaryAdminConfiguration config = new TemporaryAdminConfiguration();
        config.setOrgName("acme");
        config.setUserName("tmpadmin");
        // The temporary admin is created with the session from signIn, so this call succeeds only
        // if the token in that session is accepted.
        TemporaryAdmin admin = api.createTemporaryAdmin(session, config);
        assertEquals("tmpadmin", admin.getUserName());

        // The mistake: a wrong secret is refused by the token endpoint.
        assertThrows(ApiException.class, () -> api.signIn(service.getBaseUrl(), "connector-1", "wrong", "1.0"));
        // A token the service never issued is refused on a call.
        assertThrows(ApiException.class,
            () -> api.createTemporaryAdmin(new UserSession("forged", service.getBaseUrl()), config));
    }

    @Test
    void verifiesAnswersSignedWithAnotherAlgorithmThanTheSigningCertificatesOwn() throws Exception {
        // Makes a fresh 2048-bit RSA key pair and a certificate whose issuer and subject are the
        // same name. The certificate is signed with its own private key and is valid from one hour
        // before now (3 600 000 ms) to one day after now (86 400 000 ms).
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=signer");
        // The certificate is signed with SHA384withRSA; the stand-in signs its answers with SHA256withRSA.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(System.currentTimeMillis() - 3600_000L),
                new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA384withRSA").build(keys.getPrivate())));
        service.useSigningKey(keys.getPrivate(), cert);
        // Passes only if the client checks the answer with the answer's own algorithm rather than
        // the certificate's, and then returns the certificate unchanged.
        assertEquals(cert, Utils.doGetSigningCert(service.getBaseUrl()));
    }

    @Test
    void renewsTheSessionOfClientCredentialsWithUnderscores() throws Exception {
        // Underscores in both the id and the secret must survive the sign-in and the renewal.
        service.addClient("connector_2", "s3_cret");
        Api api = new Api();
        UserSession session = api.signIn(service.getBaseUrl(), "connector_2", "s3_cret", "1.0");

        // Only the token is passed. The assertions require the renewed session to point at the
        // same server and to be accepted by a new call.
        UserSession renewed = api.reauthenticateAndStoreToken(session.getSessionToken());
        assertNotNull(renewed);
        assertEquals(service.getBaseUrl(), renewed.getServerUrl());
        TemporaryAdminConfiguration config = new TemporaryAdminConfiguration();
        config.setOrgName("acme");
        config.setUserName("tmpadmin2");
        assertEquals("tmpadmin2", api.createTemporaryAdmin(renewed, config).getUserName());
    }
}
