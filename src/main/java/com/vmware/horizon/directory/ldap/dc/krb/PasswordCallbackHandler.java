/*
 * Answers JAAS callbacks by giving each PasswordCallback the stored password. Any other kind of
 * callback stops handling with UnsupportedCallbackException.
 */
package com.vmware.horizon.directory.ldap.dc.krb;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a JAAS password callback with the given password.
 */
public class PasswordCallbackHandler implements CallbackHandler {

    /**
     * Holds the caller's array itself, not a copy.
     */
    private final char[] password;

    public PasswordCallbackHandler(char[] password) {
        this.password = password;
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            if (callback instanceof PasswordCallback) {
                ((PasswordCallback) callback).setPassword(password);
            } else {
                // Throws as soon as a non-password callback comes up; password callbacks earlier
                // in the array will already have been set.
                throw new UnsupportedCallbackException(callback);
            }
        }
    }
}
