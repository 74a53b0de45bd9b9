/*
 * Stand-in for the RADIUS client library com.theorem.radius3 (not served by any public registry):
 * an error building or checking RADIUS request data.
 */
package com.theorem.radius3;

public class RADIUSException extends Exception {
    private static final long serialVersionUID = 1L;

    public RADIUSException(String message) {
        super(message);
    }
}
