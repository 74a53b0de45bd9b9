package com.vmware.horizon.common.api.token;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class for all JWT/JWS objects providing common/useful constants and utilities.
 */
public abstract class AbstractJwt {
  /**
   * JWT Token default delimiter.
   */
  public static String TOKEN_DELIMITER = ".";

  /** Encoded header part of the token. */
  public abstract String getHeader();

  /** Encoded payload (claims) part of the token. */
  public abstract String getPayload();

  /** Encoded signature part of the token. */
  public abstract String getSignature();

  /** The header and payload joined by the delimiter: the content the signature covers. */
  public String getContentToBeSigned() {
    return getHeader() + TOKEN_DELIMITER + getPayload();
  }

  /**
   * Helper function for validating token parts.
   *
   * @param tokenParts JWT token or JWS token separated into 3 parts
   * @return true if there are exactly 3 parts and none of them is blank
   */
  protected static boolean isValidTokenParts(final String[] tokenParts) {
    // Exactly three non-blank parts are required, so a null array, a missing part or a
    // whitespace-only part is rejected.
    return null != tokenParts
        && tokenParts.length == 3
        && StringUtils.isNotBlank(tokenParts[0])
        && StringUtils.isNotBlank(tokenParts[1])
        && StringUtils.isNotBlank(tokenParts[2]);
  }
}
