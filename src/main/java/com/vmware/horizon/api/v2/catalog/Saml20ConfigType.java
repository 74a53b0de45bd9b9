/*
 * Lists the ways a SAML 2.0 configuration is supplied: url, xml or manual.
 */
package com.vmware.horizon.api.v2.catalog;

public enum Saml20ConfigType {
  url,
  xml,
  manual
}
