/*
 * Response carrying a generated login link string.
 */
package com.vmware.horizon.restapi.manager.media.auth.token;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class TokenLinkResponse extends AbstractMediaType {

    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tokenauth.link.response+json";

    private String loginLink;

    /**
     * Starts with an empty string, so getLoginLink returns "" rather than null when no link was
     * given.
     */
    public TokenLinkResponse() {
        this.loginLink = "";
    }

    public TokenLinkResponse(String loginLink) {
        this.loginLink = loginLink;
    }

    public String getLoginLink() {
        return loginLink;
    }
}
