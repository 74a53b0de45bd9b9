/*
 * Assembles a SimpleJwt by setting its header, body and signature, either as ready Base64 strings
 * or from maps that are serialized to JSON with a shared Jackson ObjectMapper and then
 * Base64-encoded. Each builder wraps the one SimpleJwt created in its private constructor, and
 * every with/build method writes into it. build() returns that same instance, so builder calls
 * made after build() still change the returned token. JSON serialization failures surface as
 * JWTException.
 */
package com.vmware.vidm.common.api.token.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.common.api.token.JWSAlgorithm;
import com.vmware.horizon.common.api.token.JWTException;
import com.vmware.horizon.common.api.token.JWTHeader;
import com.vmware.vidm.common.api.token.SimpleJwt;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

/**
 * Builder that helps to build JWT. Provides options to modify and construct a Jwt in standard forms.
 */
public class SimpleJwtBuilder {
    /**
     * One static mapper is shared by all builders, which relies on ObjectMapper being thread-safe
     * once configured.
     */
    private static final ObjectMapper jsonMapper = new ObjectMapper();

    private SimpleJwt token;

    public static SimpleJwtBuilder builder() {
        return new SimpleJwtBuilder();
    }

    private SimpleJwtBuilder() {
        token = new SimpleJwt();
    }

    public SimpleJwtBuilder withHeader(String base64EncodedHeader) {
        token.withHeader(base64EncodedHeader);
        return this;
    }

    public SimpleJwtBuilder withHeader(Map<String, Object> headerMap) throws JWTException {
        token.withHeader(base64Encode(headerMap));
        return this;
    }

    public SimpleJwtBuilder withBody(String base64EncodedBody) {
        token.withBody(base64EncodedBody);
        return this;
    }

    public SimpleJwtBuilder withBody(Map<String, Object> bodyMap) throws JWTException {
        token.withBody(base64Encode(bodyMap));
        return this;
    }

    public SimpleJwtBuilder withSignature(String base64EncodedSignature) {
        token.withSignature(base64EncodedSignature);
        return this;
    }

    public SimpleJwtBuilder buildHeader(JWSAlgorithm algorithm) throws JWTException {
        JWTHeader jwtHeader = new JWTHeader();
        jwtHeader.setAlg(algorithm);

        String strHeader = null;
        try {
            strHeader = jsonMapper.writeValueAsString(jwtHeader);
        } catch (Exception e) {
            throw new JWTException(e);
        }

        // Uses the standard Base64 alphabet with padding, applied to the UTF-8 bytes of the header
        // JSON.
        token.withHeader(Base64.encodeBase64String(strHeader.getBytes(StandardCharsets.UTF_8)));

        return this;
    }

    public SimpleJwtBuilder buildBody(Set<Map.Entry<String, Object>> claims) throws JWTException {
        // toMap throws IllegalStateException if two entries share a key and NullPointerException
        // on a null value.
        final Map<String, Object> updatedClaims = claims.stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        // Set iat to the current time, replacing any given value
        updatedClaims.put("iat", Instant.now().getEpochSecond());

        // iat is whole seconds since the epoch, not milliseconds; the map is then serialized and
        // encoded the same way as the header.
        token.withBody(base64Encode(updatedClaims));

        return this;
    }

    private static String base64Encode(Map map) throws JWTException {
        try {
            // Key order in the JSON follows the map's iteration order, which for the toMap result
            // in buildBody is unspecified.
            return Base64.encodeBase64String(jsonMapper.writeValueAsString(map).getBytes(StandardCharsets.UTF_8));
        } catch (JsonProcessingException e) {
            throw new JWTException(e);
        }
    }

    public SimpleJwt build() {
        return token;
    }
}
