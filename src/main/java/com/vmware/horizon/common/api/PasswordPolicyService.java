/*
 * Reads, replaces and removes the password policy kept for a user, found by numeric user id; each
 * of the three operations can throw PasswordServiceException.
 */
package com.vmware.horizon.common.api;

import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.horizon.common.api.exception.PasswordServiceException;

import javax.annotation.Nonnull;

public interface PasswordPolicyService
{
    PasswordPolicyTO getPasswordPolicy(int userId) throws PasswordServiceException;

    void removePasswordPolicy(int userId) throws PasswordServiceException;

    void setPasswordPolicy(int userId, @Nonnull PasswordPolicyTO passwordPolicy)
            throws PasswordServiceException;
}
