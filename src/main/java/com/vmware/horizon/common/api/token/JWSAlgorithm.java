package com.vmware.horizon.common.api.token;

/**
 * JWS "alg" header values (RFC 7518): HMAC, RSA and ECDSA with SHA-2 digests, and none.
 */
public enum JWSAlgorithm {
  HS256, HS384, HS512,
  RS256, RS384, RS512,
  ES256, ES384, ES512,
  NONE
}
