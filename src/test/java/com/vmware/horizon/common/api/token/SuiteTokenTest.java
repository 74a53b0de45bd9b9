package com.vmware.horizon.common.api.token;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.admin.auth.SuiteTokenAuthenticationManager;
import com.vmware.vidm.common.api.token.SimpleJwt;
import com.vmware.vidm.common.auth.AuthTokenKey;
import com.vmware.vidm.common.auth.token.AuthTokenValidator;
import com.vmware.vidm.common.auth.token.Token;
import com.vmware.vidm.common.api.token.utils.SimpleJwtBuilder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Collections;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

import standin.tokenservice.TokenServiceStandIn;

class SuiteTokenTest {

    private static TokenServiceStandIn service;
    private static final SuiteTokenConfiguration config = new SuiteTokenConfiguration();
    private static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        service = new TokenServiceStandIn(0);
        config.setAllowLocalhost(true);
        config.setPublicKeyUrl(service.baseUrl() + "/publicKey");
        config.setRevokeCheckUrl(service.baseUrl() + "/revokeCheck");
        SuiteTokenConfiguration.setIncludeTenantInRevokeRequest(true);
        // The isInitialized assertion in the first test depends on this call having run.
        SuiteToken.initializeKeyStore(true, false);
    }

    @AfterAll
    static void stop() {
        config.setPublicKeyUrl(null);
        config.setAllowLocalhost(false);
        config.setRevokeCheckUrl(null);
        SuiteTokenConfiguration.setIncludeTenantInRevokeRequest(false);
        SuiteToken.clearKeys();
        service.close();
    }

    /**
     * Sends a POST with a text body and returns the response body as a string. A non-null token
     * goes into the Authorization header with the HZN scheme.
     */
    private static String post(String path, String body, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(service.baseUrl() + path))
                .POST(HttpRequest.BodyPublishers.ofString(body));
        if (token != null) {
            request.header("Authorization", "HZN " + token);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Builds a token and has the service stand-in sign it with the tenant's key. */
    private static String issue(String tenant, long expires) throws Exception {
        // The token's time claims are in seconds, so the clock in milliseconds is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        SuiteToken token = SuiteTokenBuilder.aSuiteToken(tenant, "jdoe", "7").withAudience("aud").withIssuer("iss")
                .withAuthTime(now).issuedAt(now).expiresAt(expires).withScope("admin user").build();
        String content = token.encodeTokenForSigning(JWSAlgorithm.RS256);
        return token.applySignature(Base64.getUrlDecoder().decode(post("/sign?tenant=" + tenant, content, null)));
    }

    @Test
    void validatesAServiceSignedTokenUntilItIsRevoked() throws Exception {
        assertTrue(SuiteToken.isInitialized());
        // Expires 300 seconds, or five minutes, from now, which is well past the end of the test.
        String jwt = issue("acme", System.currentTimeMillis() / 1000 + 300);

        SuiteToken parsed = SuiteToken.decodeSuiteToken(jwt);
        assertEquals("acme", parsed.getTenantId());
        assertTrue(parsed.hasScope("admin"));
        assertEquals(JWSAlgorithm.RS256, parsed.getJwsHeader().getAlg());
        // After the revocation below, isValid(true) turns false while isValid(false) stays true.
        // The flag therefore decides whether the revocation state is consulted.
        assertTrue(parsed.isValid(true));

        assertEquals("true", post("/revoke", "", jwt));
        assertEquals(Boolean.TRUE, parsed.isRevoked());
        assertFalse(parsed.isValid(true));
        assertTrue(parsed.isValid(false));
    }

    @Test
    void rejectsForgedExpiredAndMalformedTokens() throws Exception {
        String jwt = issue("acme", System.currentTimeMillis() / 1000 + 300);
        // A compact token splits into three parts: header, payload and signature.
        String[] parts = jwt.split("\\.");

        // Claims of another tenant under acme's signature; a token signed for another tenant.
        String otherClaims = issue("other", System.currentTimeMillis() / 1000 + 300).split("\\.")[1];
        // Acme's header and signature over the payload of the other tenant's token no longer
        // match, so the token decodes but is invalid.
        assertFalse(SuiteToken.decodeSuiteToken(parts[0] + "." + otherClaims + "." + parts[2]).isValid(false));
        // Expired five seconds ago, so the token is invalid even without the revocation check.
        assertFalse(SuiteToken.decodeSuiteToken(issue("acme", System.currentTimeMillis() / 1000 - 5)).isValid(false));

        // An empty payload, a JWS type, the NONE algorithm and an encryption algorithm name each
        // make decoding throw, rather than yield a token that is merely invalid.
        assertThrows(SuiteTokenException.class, () -> SuiteToken.decodeSuiteToken(parts[0] + ".." + parts[2]));
        String jwsHeader = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"typ\":\"JWS\",\"alg\":\"RS256\"}".getBytes());
        assertThrows(SuiteTokenException.class, () -> SuiteToken.decodeSuiteToken(jwsHeader + "." + parts[1] + "." + parts[2]));
        String unsigned = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"typ\":\"JWT\",\"alg\":\"NONE\"}".getBytes());
        assertThrows(SuiteTokenException.class, () -> SuiteToken.decodeSuiteToken(unsigned + "." + parts[1] + "." + parts[2]));
        assertThrows(SuiteTokenException.class, () -> SuiteToken.fixJwsAlg("RSA-OAEP"));
    }

    @Test
    void simpleJwtBuildsAndSplitsTheParts() throws Exception {
        // Only a subject claim is given. The signature is set as literal text rather than
        // computed.
        SimpleJwt jwt = SimpleJwtBuilder.builder().buildHeader(JWSAlgorithm.HS256)
                .buildBody(Collections.<String, Object>singletonMap("sub", "x").entrySet()).withSignature("c2ln").build();
        // Parsing the token's string form must give back the same header and payload that were
        // signed.
        SimpleJwt parsed = new SimpleJwt(jwt.getToken());
        assertEquals(jwt.getContentToBeSigned(), parsed.getContentToBeSigned());
        // The payload holds an iat claim although only sub was supplied, so the builder adds the
        // issued-at time itself.
        assertTrue(JWT.decodeString(parsed.getPayload()).contains("\"iat\""));
        // A string with only two dot-separated parts is refused.
        assertThrows(IllegalArgumentException.class, () -> new SimpleJwt("a.b"));
    }

    @Test
    void adminApiTakesOnlySuiteTokensOfTheRequestsPrincipal() throws Exception {
        SuiteTokenAuthenticationManager manager = new SuiteTokenAuthenticationManager();
        SuiteToken admin = SuiteToken.decodeSuiteToken(issue("acme", System.currentTimeMillis() / 1000 + 300));
        PreAuthenticatedAuthenticationToken ok = new PreAuthenticatedAuthenticationToken(admin.getPrincipal(), admin);
        // A SuiteToken credential whose principal matches the request's principal is accepted, and
        // the same authentication object is returned.
        assertEquals(ok, manager.authenticate(ok));
        // Credentials that are not a SuiteToken give null rather than an exception.
        assertEquals(null, manager.authenticate(new PreAuthenticatedAuthenticationToken(admin.getPrincipal(), "password")));
        assertThrows(BadCredentialsException.class,
                () -> manager.authenticate(new PreAuthenticatedAuthenticationToken("someone@acme", admin)));
    }

    @Test
    void validatorConfigurationFetchesKeysAndRevocationFromTheService() throws Exception {
        // Starting the context proves the auto-configuration can build a synchronous validator.
        // The support service is then built as an inner instance of the configuration bean.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(DefaultAuthTokenValidatorAutoConfiguration.class)) {
            context.getBean(AuthTokenValidator.SynchronousAuthTokenValidator.class);
            DefaultAuthTokenValidatorAutoConfiguration.RestAuthTokenSupportService support =
                    context.getBean(DefaultAuthTokenValidatorAutoConfiguration.class).new RestAuthTokenSupportService();

            // The key arrives as a future of an Optional, which is why it is unwrapped twice.
            AuthTokenKey key = support.getPublicKey("acme").get().get();
            assertEquals("RSA", key.getAlg());

            String jwt = issue("acme", System.currentTimeMillis() / 1000 + 300);
            SuiteTokenPair pair = new SuiteTokenPair(SuiteToken.decodeSuiteToken(jwt), jwt);
            // The same pair reads as not revoked before the revoke request and as revoked after
            // it.
            assertEquals(Optional.of(false), support.isRevoked(pair).get());
            post("/revoke", "", jwt);
            assertEquals(Optional.of(true), support.isRevoked(pair).get());
            // A Token that is not a SuiteTokenPair, with a random id, gets an empty answer rather
            // than false.
            Token other = new Token() {
                public UUID getTokenId() { return UUID.randomUUID(); }
                public String getTenantId() { return "acme"; }
            };
            assertEquals(Optional.empty(), support.isRevoked(other).get());
        }
    }
}
