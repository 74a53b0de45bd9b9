package com.vmware.horizon.messaging.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What an HTTP consumer's callback is called with to authenticate: the request headers to send.
 */
public class AuthMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, String> headers = new HashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
