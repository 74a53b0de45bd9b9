package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

/**
 * Basic JWT/JWS Header object providing common/useful constants and header support,
 * used by both JWT tokens and JWS signatures because they share the same basic header format.
 *
 * Note: The JSON annotations (@JsonInclude and @JsonIgnoreProperties) are required for jsonization to support properties
 * on the base class.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWTHeader {

  /** String value of the type header value supported. */
  public static final String JWT_TYPE = "JWT";

  /** The type (typ) of the token. Defaults to JWT. */
  private String typ = JWT_TYPE;

  /** The algorithm used to sign the token. */
  protected JWSAlgorithm alg;

  /** The kid identifier of the RSA/EC public key used for the signing **/
  private String kid;

  /**
   * Returns type header value.
   *
   * @return "standard" type header value (e.g. JWT)
   */
  @Nullable
  public String getTyp() {
    // A parsed header without typ keeps the default "JWT", so parseHeader refuses only a header
    // that names another type.
    return this.typ;
  }

  /** Sets the type header value.
   *
   * @throws NullPointerException if typ is null
   */
  public void setTyp(@Nonnull final String typ) {
    Preconditions.checkNotNull(typ);
    this.typ = typ;
  }

  /** Returns the JWS algorithm used and set. */
  @Nullable
  public JWSAlgorithm getAlg() {
    return this.alg;
  }

  /** Sets the JWS algorithm used for the token. */
  public void setAlg(@Nonnull final JWSAlgorithm alg) {
    Preconditions.checkNotNull(alg);
    this.alg = alg;
  }

  @Nullable
  public String getKid() {
    return this.kid;
  }

  /**
   * Unlike the other setters this one accepts null, which drops kid from serialized output because
   * null fields are omitted.
   */
  public void setKid(@Nullable final String kid) {
    this.kid = kid;  
  }
}
