/*
 * Validation hook: isValidType returns true when a configuration string has the accepted form.
 */
package com.vmware.horizon.authAdapter;

import javax.annotation.Nonnull;

public interface AuthAdapterValidateTypeCallback {
  boolean isValidType(@Nonnull final String configValue);
}
