package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract class used for creating JSON Web Tokens (JWT) and JSON Web Signatures (JWS) via the
 * JWTClaims class and JWSHeader/JWTHeader classes. Parts are encoded with URL-safe Base64.
 * Subclasses are expected to hold the specific claims classes and are responsible for signing
 * and verifying signatures based on their specific needs (digital or hmac signatures).
 *
 * Abstract generic type {@code <T extends JWTClaims>} allows this base class hold specific types of the subclasses.
 */
public abstract class JWT<T extends JWTClaims> extends AbstractJwt {
  /**
   * Shared by all instances for reading and writing header and claims JSON.
   */
  protected static final ObjectMapper jsonMapper = new ObjectMapper();

  static final String utf8Enc = "UTF-8";
  /**
   * Header, claims and decoded parts always use UTF-8, independent of the platform default
   * charset.
   */
  static final Charset utf8Charset = Charset.forName(utf8Enc);

  /** Current working string (i.e. header.body) */
  protected String signedContent = null;

  /** Current working header */
  protected JWSHeader jwsHeader = null;

  /** Current working claims */
  protected T claims = null;

  /** Current or encoded signature, encoded per the specification */
  protected String signature = null;

  protected JWT() { }

  /**
   * All four parts are required; each null check throws NullPointerException.
   */
  protected JWT(@Nonnull final JWSHeader jwsHeader, @Nonnull final T claims,
      @Nonnull final String signature, @Nonnull final String signedContent) {
    Preconditions.checkNotNull(jwsHeader);
    Preconditions.checkNotNull(claims);
    Preconditions.checkNotNull(signature);
    Preconditions.checkNotNull(signedContent);

    this.jwsHeader = jwsHeader;
    this.claims = claims;
    this.signature = signature;
    this.signedContent = signedContent;
  }

  /** Allow jsonizer have access to this for testing. */
  @JsonProperty("jwsHeader")
  @Nullable
  @VisibleForTesting
  JWSHeader getJwsHeader() {
    return jwsHeader;
  }

  T getClaims() {
    return claims;
  }

  /** Returns the current or encoded JWS signature, encoded per the specification. */
  @Nullable
  public String getSignature() {
    return signature;
  }

  /** Encoded header of the signed content, or null before encoding. */
  @JsonIgnore
  @Override
  public String getHeader() {
    return signedContent == null ? null : StringUtils.substringBefore(signedContent, TOKEN_DELIMITER);
  }

  /** Encoded claims of the signed content, or null before encoding. */
  @JsonIgnore
  @Override
  public String getPayload() {
    return signedContent == null ? null : StringUtils.substringAfter(signedContent, TOKEN_DELIMITER);
  }

  /**
   * Returns the signed content (header.payload) without signature to feed back into
   * the digital signer/HMAC generator.
   */
  @JsonIgnore(true)
  @Nonnull
  public String getSignedContent() throws JWTException {
    // After a setter has cleared it, this is rebuilt lazily from the current header and claims.
    if (signedContent == null) {
      generateSignedContent();
    }
    return signedContent;
  }

  /**
   * Use this method to hand the signature back to the class for final encoding and conversion to a string.
   * @param signatureBytes raw signature bytes
   * @return JWT or JWS token conversion based on subclass
   * @throws JWTException if the token content hasn't been encoded for signing yet.
   */
  @Nonnull
  public String applySignature(final byte[] signatureBytes) throws JWTException {
    // encodeTokenForSigning must run first, and again after any claim setter clears the state.
    if (signedContent == null) {
      throw new JWTException("applySignature called before encodeTokenForSigning");
    }

    // Raw bytes become unpadded URL-safe Base64, e.g. a 32-byte HS256 MAC gives 43 characters and
    // a 256-byte signature from a 2048-bit RSA key gives 342.
    signature = Base64.encodeBase64URLSafeString(signatureBytes);
    return this.asString();
  }

  /** Checks to see if the current token has expired. */
  public boolean isExpired() {
    final long currentTime = this.currentTime();
    // Strictly less than, so a token whose exp equals the current second is not yet expired, while
    // an unset exp of 0 always counts as expired.
    return this.getExpires() < currentTime;
  }

  public long getExpires() {
    return claims.getExpires();
  }

  public void setExpires(final long expires) {
    claims.setExpires(expires);
    // Changing a claim invalidates the signed content and signature, so asString fails until
    // encodeTokenForSigning runs again.
    clearSignature();
  }

  /** Returns the time as seconds since epoch for when this was issued. */
  public long getIssued() {
    return claims.getIssued();
  }

  /** Sets the instant this token was issued as seconds from epoch (no TZ offsets). */
  public void setIssued(final long issued) {
    claims.setIssued(issued);
    clearSignature();
  }

  /**
   * Constructs a JWT or JWS instance in its final string state (i.e. encoded and signed).
   * @return final form of JWT or JWS token
   * @throws JWTException if the signed content or signature is missing.
   */
  @Nonnull
  protected String asString() throws JWTException {
    if (signedContent == null || signature == null) {
      throw new JWTException("Can't create JWT string before signing.");
    }

    // The final form is header.claims.signature, e.g. "e30.e30.sig".
    return signedContent + TOKEN_DELIMITER + signature;
  }

  /** Helper to retrieve the current time on an appropriate scale for this class (secs since epoch). */
  @Nonnull
  protected Long currentTime() {
    // Integer division truncates, e.g. 1999 ms gives 1 second.
    return System.currentTimeMillis() / 1000;
  }

  /** Resets all signature related state, allowing the current state to be reused. */
  protected void clearSignature() {
    this.signedContent = null;
    this.signature = null;
  }

  public static void decodeJwt(final String token, final JWT jwt,
      final Class<? extends JWTClaims> claimsClass) throws JWTException {

    final String[] tokenParts = splitToken(token);
    // The header is validated before the claims are decoded, so an unsupported typ or alg fails
    // without touching the claims.
    parseHeader(jwt, tokenParts[0]);
    parseClaims(jwt, tokenParts[1], claimsClass);
    // Signature and signed content keep the received Base64 text, so verification runs over the
    // exact bytes received, not a re-serialization.
    jwt.signature = tokenParts[2];
    jwt.signedContent = signedContent(tokenParts);
  }

  /**
   * Function splits token into 3 parts and then validates tokens.
   * @param token JWS or JWT token to be split and validated
   * @return Array of 3 parts and throws an exception if token is an invalid JWS or JWT token
   * @throws JWTException if the token failed to split into 3 parts
   */
  @Nonnull
  public static String[] splitToken(@Nonnull final String token) throws JWTException {

    Preconditions.checkNotNull(token);

    // StringUtils.split drops empty pieces and merges adjacent dots, so "a..b" gives two parts and
    // "a.b.c.d" four; both fail the three-part check.
    final String[] tokenParts = StringUtils.split(token, TOKEN_DELIMITER);
    if (!isValidTokenParts(tokenParts)) {
      throw new JWTException("Failed to parse token.");
    }

    return tokenParts;
  }

  /**
   * Function to parse the JSON string header and set the object's appropriate field
   * @param encodedHeader serialized JSON string header
   * @throws JWTException if header isn't a JWT or JWS header
   */
  public static void parseHeader(final JWT jwt, final String encodedHeader) throws JWTException {
    try {
      final String headerString = decodeString(encodedHeader);
      // Read first as the base header to check typ and alg, then again as JWSHeader to pick up the
      // key parameters.
      final JWTHeader jwtHeader = jsonMapper.readValue(headerString, JWTHeader.class);
      // Case-sensitive; a header without typ keeps the default "JWT" and passes.
      if (!StringUtils.equals(JWTHeader.JWT_TYPE, jwtHeader.getTyp())) {
        throw new JWTException("Unsupported header type : " + jwtHeader.getTyp());
      }
      // A missing alg is null, which is no key of algMap, so it fails this check.
      if (!JWSHeader.algMap.containsKey(jwtHeader.getAlg())) {
        throw new JWTException("Unsupported algorithm specified : " + jwtHeader.getAlg());
      }
      jwt.jwsHeader = jsonMapper.readValue(headerString, JWSHeader.class);
    } catch (IOException e) {
      throw new JWTException("Failed to parse header", e);
    }
  }

  /**
   * Function to parse the json string representing the claims and set the appropriate field
   * @param encodedClaims serialized JSON string of claims
   * @param claimsClass {@link JWTClaims} or subclass to cast claims to
   * @throws JWTException if claims cannot be deserialized into given class.
   */
  public static void parseClaims(final JWT jwt, final String encodedClaims,
      final Class<? extends JWTClaims> claimsClass) throws JWTException {

    // Only JSON errors below are wrapped in JWTException; decoding happens outside the try.
    final String serializedClaims = decodeString(encodedClaims);

    try {
      jwt.claims = jsonMapper.readValue(serializedClaims, claimsClass);
    } catch (IOException e) {
      throw new JWTException("Failed to parse claims", e);
    }
  }

  /**
   * Function to be used to encode objects into the appropriate encoded
   *    form (base64 Safe Encoding without Padding)
   * @param o object being encoded
   * @return Encoded Object
   * @throws JWTException failed to serialize and encode JWT token
   */
  public static String jwtEncode(final Object o) throws JWTException {
    try {
      // Unpadded URL-safe Base64 of the UTF-8 JSON, e.g. the JSON text {} becomes "e30" rather
      // than "e30=".
      return Base64.encodeBase64URLSafeString(jsonMapper.writeValueAsString(o).getBytes(utf8Charset));
    } catch (IOException e) {
      throw new JWTException("Failed to serialize and encode JWT element.", e);
    }
  }

  /**
   * Decodes a base64 encoded token part into a String.
   *
   * @param encodedString encoded token part (header, claims, or signature)
   * @return decoded string
   */
  public static String decodeString(final String encodedString) {
    // Base64.decodeBase64 accepts both the URL-safe and the standard alphabet, with or without
    // padding.
    return new String(Base64.decodeBase64(encodedString.getBytes(utf8Charset)), utf8Charset);
  }

  /**
   * Helper method to create signed content.
   *
   * @param tokenParts array with first part being header and second being claims
   * @return first part of token concatenated with second part using the appropriate delimiter as a String
   * @throws JWTException if header or body is missing or null
   */
  public static String signedContent(final String... tokenParts) throws JWTException {

    // Only the first two parts are used, so passing all three split parts yields header.claims
    // without the signature.
    if(tokenParts == null || tokenParts.length < 2 || StringUtils.isBlank(tokenParts[0]) || StringUtils.isBlank(tokenParts[1])) {
      throw new JWTException("Failed to parse token.");
    }

    return tokenParts[0] + TOKEN_DELIMITER + tokenParts[1];
  }

  /**
   * Generates a new header and encodes header and claims for signing.
   * To avoid cached values of signature being used, clears signature first before setting header
   * and then computes new signed content
   *
   * @param algorithm JWS algorithm to use when generating the signature (if null default value from child class to be used)
   * @return Encoded JwtToken  based on subclass, header, and claims set
   * @throws JWTException failed to encode header or claims
   */
  @Nonnull
  public String encodeTokenForSigning(@Nullable final JWSAlgorithm algorithm) throws JWTException {
    return encodeTokenForSigning(algorithm, null);
  }

  /**
   * Generates a new header with the given key id and encodes header and claims for signing.
   *
   * @param algorithm JWS algorithm to use when generating the signature (if null default value from child class to be used)
   * @param kid identifier of the key used to generate the signature
   * @return Encoded JwtToken based on subclass, header, and claims set
   * @throws JWTException failed to encode header or claims
   */
  @Nonnull
  public String encodeTokenForSigning(@Nullable final JWSAlgorithm algorithm, final String kid) throws JWTException {
    // clear signature first, so that cached value of signature from previous token is not used
    this.clearSignature();

    // The header is replaced before the content is encoded, so the signed content reflects the new
    // algorithm and kid.
    jwsHeader = generateJwsHeader(algorithm, kid);
    this.generateSignedContent();

    return signedContent;
  }

  /**
   * Return the default JWS algorithm used by subclasses of this class.  This may be overridden if a different algorithm is desired
   *
   * @return set to RSA signature using SHA-256 by default
   */
  protected JWSAlgorithm getDefaultJWSAlgorithm() {
    // Used whenever encodeTokenForSigning or calculateJwsSize get a null algorithm.
    return JWSAlgorithm.RS256;
  }

  /**
   * Function does not generate JWS signature, it only calculates size.
   * @param algorithm of the JWS                                 (ex: JWSAlgorithm.HS256)
   * @param kid id of the RSA/EC key used to obtain the secret
   * @return size of the encoded header and claims (without signature)
   *
   * @throws JWTException failed to encode header or claims
   */
  public int calculateJwsSize(@Nullable final JWSAlgorithm algorithm, final String kid) throws JWTException {
    // Use the same methods as token generation, but only calculate lengths.
    JWSHeader jwsHeader = generateJwsHeader(algorithm, kid);
    // Builds a local header and leaves jwsHeader, signedContent and signature untouched. The
    // length excludes the trailing dot and the signature.
    final String content = signedContent(jwtEncode(jwsHeader), jwtEncode(claims));
    return content.length();
  }

  public JWSHeader generateJwsHeader(@Nullable final JWSAlgorithm algorithm, final String kid) {
    // inject type information
    final JWSHeader header = new JWSHeader();
    // A blank kid is left out of the header entirely.
    if (StringUtils.isNotBlank(kid)) {
      header.setKid(kid);
    }
    header.setTyp(JWTHeader.JWT_TYPE);

    // Use given algorithm or default value from child class
    header.setAlg(algorithm != null ? algorithm : this.getDefaultJWSAlgorithm());

    return header;
  }

  /**
   * Generates the signed content (header.payload) from
   * the header and claims, respectively.
   */
  private void generateSignedContent() throws JWTException {
    this.signedContent = signedContent(jwtEncode(jwsHeader), jwtEncode(claims));
  }

  public String getSubject() {
    return claims.getSubject();
  }

  public void setSubject(String subject) {
    claims.setSubject(subject);
    clearSignature();
  }
}
