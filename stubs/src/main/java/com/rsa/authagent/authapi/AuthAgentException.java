/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi), which is not
 * served by any public registry. Only the members the SecurID adapter calls.
 */
package com.rsa.authagent.authapi;

public class AuthAgentException extends Exception {
    private static final long serialVersionUID = 1L;

    public AuthAgentException(String message) {
        super(message);
    }

    public AuthAgentException(String message, Throwable cause) {
        super(message, cause);
    }
}
