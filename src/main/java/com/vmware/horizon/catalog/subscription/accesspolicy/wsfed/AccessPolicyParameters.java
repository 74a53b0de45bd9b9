/*
 * Carries the request details handed to clients when their access policy is checked: the user
 * agent, two tokens, the caller's IP address, a Windows 10 enrollment flag and the request
 * parameters. Values are set once through the full constructor and read back through getters,
 * since the class has no setters.
 */
package com.vmware.horizon.catalog.subscription.accesspolicy.wsfed;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Parameters provided to the clients during verification of their access policy.
 *
 */
public class AccessPolicyParameters {

    private String userAgent;
    private String suiteToken;
    private String authContextToken;
    private String requestIpAddress;
    private boolean windows10Enrollment;
    /**
     * Keys match without regard to case, so a lookup of "Foo" finds a value stored under "foo".
     */
    private CaseInsensitiveMap<String, String> requestParameters = new CaseInsensitiveMap<>();

    /**
     * Leaves every string null, the flag false and the parameter map empty.
     */
    public AccessPolicyParameters() {

    }

    public AccessPolicyParameters(String userAgent, String suiteToken, String authContextToken, String requestIpAddress, boolean windows10Enrollment,
                                  CaseInsensitiveMap<String, String> requestParameters) {
        this.userAgent = userAgent;
        this.suiteToken = suiteToken;
        this.authContextToken = authContextToken;
        this.requestIpAddress = requestIpAddress;
        this.windows10Enrollment = windows10Enrollment;
        // Keeps the caller's map reference, so a null argument replaces the empty default with
        // null.
        this.requestParameters = requestParameters;
    }

    public String getAuthContextToken() {

        return authContextToken;
    }

    public String getUserAgent() {

        return userAgent;
    }

    public String getSuiteToken() {

        return suiteToken;
    }

    public String getRequestIpAddress() {

        return requestIpAddress;
    }

    public boolean isWindows10Enrollment() {

        return windows10Enrollment;
    }

    /**
     * Returns the stored map itself, so changes a caller makes are seen by every later reader of
     * this object.
     */
    public CaseInsensitiveMap<String, String> getRequestParameters() {

        return requestParameters;
    }
}
