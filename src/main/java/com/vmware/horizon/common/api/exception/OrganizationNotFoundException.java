package com.vmware.horizon.common.api.exception;

import javax.annotation.Nonnull;

/**
 * Inherits 404 from NotFoundException. The id overloads differ only in whether an int or a String
 * identifies the organization.
 */
public class OrganizationNotFoundException extends NotFoundException {

    private static final long serialVersionUID = 1701503598034950262L;
    public static final String KEY = "organization.not.found";

    public OrganizationNotFoundException() {
        super(KEY);
    }

    /**
     * @param messageKey the message key
     * @param id the organization id
     */
    public OrganizationNotFoundException(@Nonnull String messageKey, int id) {
        // The int is boxed and becomes the only message argument.
        super(messageKey, id);
    }

    /**
     * @param messageKey the message key
     * @param tenantId the tenant id
     */
    public OrganizationNotFoundException(@Nonnull String messageKey, @Nonnull String tenantId) {
        super(messageKey, tenantId);
    }

    public OrganizationNotFoundException(Throwable cause) {
        // This resolves to the cause-taking parent overload, with no message arguments.
        super(KEY, cause);
    }

}
