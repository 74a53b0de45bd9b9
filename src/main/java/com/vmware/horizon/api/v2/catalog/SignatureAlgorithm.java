/*
 * Lists the two signature algorithm names accepted for signing.
 */
package com.vmware.horizon.api.v2.catalog;

public enum SignatureAlgorithm {
  SHA1withRSA,
  SHA256withRSA
}
