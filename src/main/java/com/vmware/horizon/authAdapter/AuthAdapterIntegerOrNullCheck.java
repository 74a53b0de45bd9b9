/*
 * Works like the strict integer check, but a null, empty or whitespace-only value passes. Any
 * other value must parse as an int, so " 7 " fails because parseInt does not trim.
 */
package com.vmware.horizon.authAdapter;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class AuthAdapterIntegerOrNullCheck implements AuthAdapterValidateTypeCallback {
  public AuthAdapterIntegerOrNullCheck() {}

  @Override
  public boolean isValidType(@Nullable String configValue) {
    try {
      if (StringUtils.isNotBlank(configValue)) {
        Integer.parseInt(configValue);
      }
      return true;
    } catch (NumberFormatException nfe) {
      return false;
    }
  }
}
