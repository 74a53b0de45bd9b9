/*
 * Accepts a value only if Integer.parseInt reads it as an int: "12" passes, while "12.5", "" and
 * an out-of-range "3000000000" fail.
 */
package com.vmware.horizon.authAdapter;

import javax.annotation.Nonnull;

public class AuthAdapterIntegerCheck implements AuthAdapterValidateTypeCallback {
  public AuthAdapterIntegerCheck() {}

  @Override
  public boolean isValidType(@Nonnull String configValue) {
    try {
      Integer.parseInt(configValue);
      return true;
    } catch (NumberFormatException nfe) {
      return false;
    }
  }
}
