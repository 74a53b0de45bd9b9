/*
 * Test double for IKerberosService whose authenticate fails on every call with a LoginException,
 * so no login through it succeeds.
 */
package com.vmware.horizon.auth.kerberos;

import javax.annotation.Nonnull;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

public class MockKerberosService implements IKerberosService {

    private final static String MOCK_TODO_MESSAGE = 
            "Mock method not yet implemented. If you need it for a test, please implement.";

    @Override
    public Subject authenticate(@Nonnull String username, @Nonnull String password)
            throws LoginException {
        // Arguments are not checked, so null input fails the same way.
        throw new LoginException(MOCK_TODO_MESSAGE);
    }
    
}
