/*
 * Request body for looking up a user's subscription. It holds the client IP, suite token, user
 * name, domain, user agent and a map of extra request parameters. The fields are only read back
 * through getters, and no member shown here sets userAgent.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionLookupRequest extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.subscription.lookup.request+json";

    /**
     * Like the other identity fields, it is set only by the four-argument constructor.
     */
    private String clientIpAddress;
    private String suiteToken;
    private String userName;
    private String userAgent;
    private String domain;
    /**
     * Starts as an empty HashMap, so the getter returns a map rather than null unless the field is
     * replaced by reflection.
     */
    private Map<String, String> requestParameters = new HashMap<String, String>();

    /**
     * Public no-arg constructor leaving every string field null.
     */
    public SubscriptionLookupRequest() {}

    public SubscriptionLookupRequest(final String clientIpAddress, final String suiteToken, final String userName,
            final String domain) {
        this.clientIpAddress = clientIpAddress;
        this.suiteToken = suiteToken;
        this.userName = userName;
        this.domain = domain;
    }

    public String getClientIpAddress() {
        return clientIpAddress;
    }

    public String getSuiteToken() {
        return suiteToken;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null for any instance built by either constructor here.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds become part of this request.
     */
    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }
}
