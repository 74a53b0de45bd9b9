/*
 * Answers a JAAS login with a fixed user name and password: name and password callbacks are filled
 * from the constructor's values, and any other kind stops handling with
 * UnsupportedCallbackException.
 */
package com.vmware.horizon.auth.kerberos;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of a JAAS login (Krb5LoginModule) with the given
 * credentials.
 */
public class NamePasswordCallbackHandler implements CallbackHandler {
    private final String name;
    private final String password;

    public NamePasswordCallbackHandler(String name, String password) {
        this.name = name;
        this.password = password;
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            // Answered in array order, so callbacks before an unsupported one are already filled
            // when it throws; a null password is passed on as null, not an empty array.
            if (callback instanceof NameCallback) {
                ((NameCallback) callback).setName(name);
            } else if (callback instanceof PasswordCallback) {
                ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
            } else {
                throw new UnsupportedCallbackException(callback);
            }
        }
    }
}
