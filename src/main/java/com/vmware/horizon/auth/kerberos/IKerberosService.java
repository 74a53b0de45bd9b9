package com.vmware.horizon.auth.kerberos;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Kerberos authentication API.
 */
public interface IKerberosService {

    /**
     * Authenticates the given user using kerberos.
     *
     * @param username the username to supply for authentication. Any realm after an '@' in the username string is
     * converted to upper case.
     * @param password the user's password.
     * @return the <code>Subject</code> that represents the username.
     * @throws LoginException in case of failure.
     */
    Subject authenticate(@Nonnull String username, @Nonnull String password) throws LoginException;

}
