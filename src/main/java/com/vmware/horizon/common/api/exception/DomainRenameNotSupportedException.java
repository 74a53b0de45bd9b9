package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

import javax.annotation.Nonnull;

/**
 * An exception thrown when renaming the given domain is not supported.
 */
public class DomainRenameNotSupportedException extends HorizonRuntimeException {

    private static final String MESSAGE_KEY = "domain.rename.not.supported"; // NOSONAR
    private static final String DOMAIN_NAME_PARAM_KEY = "domainName";

    public DomainRenameNotSupportedException(@Nonnull String domainName) {
        // Unchecked, so callers need not declare it.
        super(MESSAGE_KEY);

        // Stored under "domainName" after construction.
        addParameter(DOMAIN_NAME_PARAM_KEY, domainName);
    }

}
