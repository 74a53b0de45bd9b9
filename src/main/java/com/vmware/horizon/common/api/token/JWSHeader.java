package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Preconditions;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Extension to {@link JWTHeader} to support JWS header parameters, albeit using custom
 * enum values to refer to algorithm values.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWSHeader extends JWTHeader {
  /**
   * "Cipher" algorithms supported for signatures and HMAC's.
   *
   * HS - HMAC using SHA digests (e.g. HmacSHA256, HmacSHA384, HmacSHA512)
   * RS - PKI signature via RSA + SHA digest (e.g SHA256WithRSA, SHA384WithRSA, SHA512WithRSA)
   * ES - PKI signature via ECDSA + SHA digest (e.g. SHA256withECDSA, SHA384withECDSA, SHA512withECDSA)
   */
  static final Map<JWSAlgorithm, String> algMap = new HashMap<JWSAlgorithm, String>() {
    {
      // The keys are the only algorithms setAlg and parseHeader accept. The values are what
      // getCipherAlg returns and lookupAlg searches, so they must stay distinct for the reverse
      // lookup to have one answer.
      put(JWSAlgorithm.HS256, "HmacSHA256");
      put(JWSAlgorithm.HS384, "HmacSHA384");
      put(JWSAlgorithm.HS512, "HmacSHA512");

      put(JWSAlgorithm.RS256, "SHA256WITHRSA");
      put(JWSAlgorithm.RS384, "SHA384WITHRSA");
      put(JWSAlgorithm.RS512, "SHA512WITHRSA");

      put(JWSAlgorithm.ES256, "SHA256WITHECDSA");
      put(JWSAlgorithm.ES384, "SHA384WITHECDSA");
      put(JWSAlgorithm.ES512, "SHA512WITHECDSA");
    }
  };

  // Optional header parameters to support key identification
  private String jku;
  private String jwk;
  private String x5u;
  private String x5t;
  private String x5c;
  private String kid;

  /**
   * Sets the algorithm to a value supported.
   * {@inheritDoc}
   *
   * @throws IllegalArgumentException if the value isn't a supported algorithm.
   * @throws NullPointerException if alg is null.
   */
  @Override
  public void setAlg(@Nonnull final JWSAlgorithm alg) {
    Preconditions.checkNotNull(alg);
    // Checked against the algMap keys, so any enum value left out of the map is rejected here.
    Preconditions.checkArgument(algMap.containsKey(alg), "Specified Algorithm not supported: " + alg);
    this.alg = alg;
  }

  /** Returns the cipher algorithm name string for the current JWS algorithm value. */
  @Nullable @JsonIgnore
  public String getCipherAlg() {
    return this.alg != null ? algMap.get(this.alg) : null;
  }

  /** Returns the JWSAlgorithm for the supplied cipher algorithm String, if any. */
  @Nullable
  public static JWSAlgorithm lookupAlg(@Nonnull final String cipherAlg) {
    Preconditions.checkNotNull(cipherAlg);

    // Linear, case-insensitive match on the values, e.g. "sha256withrsa" gives RS256; an unknown
    // name gives null.
    for(final Map.Entry<JWSAlgorithm, String> alg: algMap.entrySet()) {
      if(alg.getValue().equalsIgnoreCase(cipherAlg)) {
        return alg.getKey();
      }
    }
    return null;
  }

  /**
   * Helper to determine if the current algorithm is HMAC-based.
   * @return true if this JWS is using an HMAC-based algorithm configured.
   */
  @JsonIgnore
  public boolean isHmac() {
    // True only for the HS algorithms, since only their mapped names contain "Hmac".
    return StringUtils.contains(this.getCipherAlg().toUpperCase(), "HMAC");
  }

  @Nullable
  public String getJku() { return jku; }
  /**
   * The setters reject null, so a parameter stays present once set. Parameters never set are null
   * and left out when serialized.
   */
  public void setJku(@Nonnull final String jku) {
    Preconditions.checkNotNull(jku);
    this.jku = jku;
  }

  @Nullable
  public String getJwk() {
    return jwk;
  }
  public void setJwk(@Nonnull final String jwk) {
    Preconditions.checkNotNull(jwk);
    this.jwk = jwk;
  }

  @Nullable
  public String getX5u() {
    return x5u;
  }
  public void setX5u(@Nonnull final String x5u) {
    Preconditions.checkNotNull(x5u);
    this.x5u = x5u;
  }

  @Nullable
  public String getX5t() {
    return x5t;
  }
  public void setX5t(@Nonnull final String x5t) {
    Preconditions.checkNotNull(x5t);
    this.x5t = x5t;
  }

  @Nullable
  public String getX5c() {
    return x5c;
  }
  public void setX5c(@Nonnull final String x5c) {
    Preconditions.checkNotNull(x5c);
    this.x5c = x5c;
  }

  /**
   * JWSHeader keeps its own kid field, so these overrides, not the JWTHeader field, hold the value
   * that is serialized and read.
   */
  @Override
  @Nullable
  public String getKid() { return kid; }
  @Override
  public void setKid(@Nonnull final String kid) {
    Preconditions.checkNotNull(kid);
    this.kid = kid;
  }
}
