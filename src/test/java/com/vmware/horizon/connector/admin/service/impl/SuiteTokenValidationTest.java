/*
 * Tests TokenValidationServiceImpl against a ServiceStandIn whose RSA key pair signs the test
 * tokens. The token helper builds a compact JWT with an RS256 header and claims for principal,
 * scope and expiry, signed with the service's private key. Once pointed at the service, the
 * validator is expected to refuse tokens of the wrong scope or tenant, expired or re-signed
 * tokens, and tokens the service has revoked. Each test gets a fresh service and Spring context,
 * created in start and closed in stop.
 */
package com.vmware.horizon.connector.admin.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.common.api.token.SuiteTokenException;
import com.vmware.horizon.common.utils.system.ApplianceUtil;

import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.service.ServiceStandIn;

/**
 * Suite tokens are checked against the public key and revocation list of the service (its
 * stand-in on loopback).
 */
class SuiteTokenValidationTest {

    /**
     * Recreated before each test so the key pair and revocations do not carry over.
     */
    private ServiceStandIn service;
    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void start() throws Exception {
        service = new ServiceStandIn(0, "/SAAS", 3600);
        service.start();
        context = new AnnotationConfigApplicationContext();
        // the connector's beans as the program joins them (/hc)
        context.register(ConnectorServiceApiConfig.class, ApplianceUtil.class);
        context.refresh();
    }

    @AfterEach
    void stop() {
        context.close();
        service.stop();
    }

    /**
     * Claims: jti differs per call through System.nanoTime, prn and scp come from the arguments,
     * iat is now in seconds and exp is iat plus expiresIn, so -60 gives a token that expired a
     * minute ago.
     */
    private String token(String principal, String scope, long expiresIn) throws Exception {
        // URL-safe Base64 without padding, the encoding used for JWT segments.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String header = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64.encodeToString(new JSONObject().put("jti", "t-" + System.nanoTime()).put("prn", principal)
            .put("prn_type", "USER").put("scp", scope).put("idp", "0").put("iat", now).put("exp", now + expiresIn)
            .toString().getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(service.getSuiteTokenKey().getPrivate());
        // The signature covers the exact string "header.claims" as ASCII bytes, which is what
        // comes before the final dot.
        signer.update((header + "." + claims).getBytes(StandardCharsets.US_ASCII));
        return header + "." + claims + "." + b64.encodeToString(signer.sign());
    }

    @Test
    void acceptsOnlyLiveUnrevokedAdminTokensOfTheTenant() throws Exception {
        TokenValidationServiceImpl validation = context.getBean(TokenValidationServiceImpl.class);
        validation.initializeSuiteTokenConfiguration("http://127.0.0.1:" + service.getPort());

        String admin = token("admin@acme", "admin", 600);
        assertTrue(validation.validateSuiteToken(admin));
        // The tenant check ignores case: "ACME" passes for admin@acme while "other" fails.
        assertTrue(validation.validateSuiteToken(admin, false, "ACME"));
        assertFalse(validation.validateSuiteToken(admin, false, "other"));
        // A token with user scope is refused even though it is live and correctly signed.
        assertFalse(validation.validateSuiteToken(token("user@acme", "user", 600)));
        // A token that lives for 600 s is not valid 3600 s from now.
        assertFalse(validation.suiteTokenWillStillBeValidIn(admin, 3600));
        assertFalse(validation.validateSuiteToken(token("admin@acme", "admin", -60)));

        // The mistake: a token signed by another key.
        String[] parts = admin.split("\\.");
        // Keeps the first token's header and signature but swaps in the claims of a new token,
        // whose jti differs, so the signature no longer matches.
        String forged = parts[0] + "." + token("admin@acme", "admin", 600).split("\\.")[1] + "." + parts[2];
        assertFalse(validation.validateSuiteToken(forged));
        // A string with no JWT structure throws SuiteTokenException rather than returning false.
        assertThrows(SuiteTokenException.class, () -> validation.validateSuiteToken("not-a-token"));

        // Revoked at the service, the token no longer passes.
        HttpURLConnection revoke = (HttpURLConnection) new URL(service.getBaseUrl() + "/API/1.0/REST/auth/token").openConnection();
        revoke.setRequestMethod("DELETE");
        revoke.setRequestProperty("Authorization", "HZN " + admin);
        // The DELETE carries the token as its own authorization and the service answers 204; the
        // next validation sees the token as revoked.
        assertTrue(revoke.getResponseCode() == 204);
        assertFalse(validation.validateSuiteToken(admin));
    }
}
