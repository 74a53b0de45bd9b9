package com.vmware.vidm.common.exception;

/**
 * A message key with its parameters, shown to the user through the i18n dictionary. The same
 * contract as {@link com.vmware.horizon.exceptions.Formattable}, under the package of the
 * multi-message exception that carries it.
 */
public interface Formattable extends com.vmware.horizon.exceptions.Formattable {
}
