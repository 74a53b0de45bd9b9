/*
 * Holds a JWT as three already-encoded string parts: header, payload and signature. They are
 * filled by splitting a serialized token, by the three-argument constructor, or by the chainable
 * with* setters. getContentToBeSigned joins header and payload with TOKEN_DELIMITER, and getToken
 * appends the signature the same way. Nothing here encodes or decodes, so callers must supply
 * encoded parts.
 */
package com.vmware.vidm.common.api.token;

import com.vmware.horizon.common.api.token.AbstractJwt;

import org.apache.commons.lang3.StringUtils;

/**
 * Basic JWT implementation.
 *
 * Payload and signature are expected to be Base64 encoded
 */
public class SimpleJwt extends AbstractJwt {

    private String header;
    private String payload;
    private String signature;

    public SimpleJwt() {
    }

    public SimpleJwt(String strToken) {
        // StringUtils.split drops empty tokens, so adjacent delimiters collapse and an empty part
        // never reaches isValidTokenParts; null input yields a null array.
        final String[] tokenParts = StringUtils.split(strToken, TOKEN_DELIMITER);
        if(!isValidTokenParts(tokenParts)) throw new IllegalArgumentException();

        this.header = tokenParts[0];
        this.payload = tokenParts[1];
        this.signature = tokenParts[2];
    }

    public SimpleJwt(String header, String payload, String signature) {
        this.header = header;
        this.payload = payload;
        this.signature = signature;
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public String getContentToBeSigned() {
        return header + TOKEN_DELIMITER + payload;
    }

    /**
     * Each setter mutates this instance and returns it, so chained calls all act on the same
     * object.
     */
    public SimpleJwt withHeader(String header) {
        this.header = header;
        return this;
    }

    public SimpleJwt withBody(String body) {
        this.payload = body;
        return this;
    }

    public SimpleJwt withSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * A part that was never set is rendered as the text null by string concatenation.
     */
    public String getToken() {
        return header + TOKEN_DELIMITER + payload + TOKEN_DELIMITER + signature;
    }
}
