/*
 * Stand-in for the RSA SecurID Authentication Agent API (com.rsa.authagent.authapi): one user's
 * authentication, checked against the passcodes the stand-in is configured with (see
 * AuthSessionFactory). Status codes as the agent API gives them.
 */
package com.rsa.authagent.authapi;

import java.security.SecureRandom;
import java.util.Properties;

public class AuthSession {
    public static final int ACCESS_OK = 0;
    public static final int ACCESS_DENIED = 1;
    public static final int NEXT_CODE_REQUIRED = 2;
    public static final int NEW_PIN_REQUIRED = 5;
    public static final int PIN_ACCEPTED = 6;
    public static final int PIN_REJECTED = 7;

    private final Properties users;
    private String lockedUser;
    private int state = -1;
    private PinData pinData;
    private boolean closed;

    AuthSession(Properties users) {
        this.users = users;
    }

    /**
     * Only records the name for check and always answers ACCESS_OK; no server is asked to lock it.
     */
    public int lock(String username) throws AuthAgentException {
        checkOpen();
        lockedUser = username;
        return ACCESS_OK;
    }

    public int check(String username, String passcode) throws AuthAgentException {
        checkOpen();
        if (lockedUser == null || !lockedUser.equals(username)) {
            throw new AuthAgentException("User is not locked in this session");
        }
        String expected = users.getProperty(username + ".passcode");
        if (expected == null || !expected.equals(passcode)) {
            state = ACCESS_DENIED;
        } else if (users.getProperty(username + ".nextcode") != null) {
            state = NEXT_CODE_REQUIRED;
        } else if (users.getProperty(username + ".newpin") != null) {
            int mode = Integer.parseInt(users.getProperty(username + ".newpin").trim());
            int min = Integer.parseInt(users.getProperty(username + ".pin.min", "4"));
            int max = Integer.parseInt(users.getProperty(username + ".pin.max", "8"));
            boolean alpha = Boolean.parseBoolean(users.getProperty(username + ".pin.alphanumeric", "false"));
            StringBuilder systemPin = new StringBuilder();
            SecureRandom random = new SecureRandom();
            // The system PIN is always maxPinLength random digits, even when alphanumeric PINs are
            // allowed; with the defaults, that is eight digits.
            for (int i = 0; i < max; i++) {
                systemPin.append(random.nextInt(10));
            }
            pinData = new PinData(mode, min, max, alpha, systemPin.toString());
            state = NEW_PIN_REQUIRED;
        } else {
            state = ACCESS_OK;
        }
        return state;
    }

    public int next(String code) throws AuthAgentException {
        checkOpen();
        if (state != NEXT_CODE_REQUIRED) {
            throw new AuthAgentException("No next code was asked for");
        }
        state = code != null && code.equals(users.getProperty(lockedUser + ".nextcode")) ? ACCESS_OK : ACCESS_DENIED;
        return state;
    }

    public PinData getPinData() throws AuthAgentException {
        checkOpen();
        if (state != NEW_PIN_REQUIRED) {
            throw new AuthAgentException("No new PIN was asked for");
        }
        return pinData;
    }

    public int pin(String newPin) throws AuthAgentException {
        checkOpen();
        if (state != NEW_PIN_REQUIRED) {
            throw new AuthAgentException("No new PIN was asked for");
        }
        return pinData.accepts(newPin) ? PIN_ACCEPTED : PIN_REJECTED;
    }

    /**
     * Only marks the session closed; every later call except close then throws AuthAgentException.
     */
    public void close() throws AuthAgentException {
        closed = true;
    }

    private void checkOpen() throws AuthAgentException {
        if (closed) {
            throw new AuthAgentException("Session is closed");
        }
    }
}
