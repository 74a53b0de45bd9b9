/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): one API error, with the host
 * it came from.
 */
package com.desktone.rest.common.errors;

public class DtErrorInfo {
    private final String host;
    private final String errorMessage;

    public DtErrorInfo(String host, String errorMessage) {
        this.host = host;
        this.errorMessage = errorMessage;
    }

    public String getHost() {
        return host;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "DtErrorInfo[host=" + host + ", message=" + errorMessage + "]";
    }
}
