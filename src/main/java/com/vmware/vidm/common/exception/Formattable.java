package com.vmware.vidm.common.exception;

import javax.annotation.Nonnull;

/**
 * A message key with its parameters, as {@link com.vmware.horizon.exceptions.Formattable}, whose
 * addParameter chains on this type.
 */
public interface Formattable extends com.vmware.horizon.exceptions.Formattable {

    @Override
    @Nonnull
    Formattable addParameter(String key, Object parameter);
}
