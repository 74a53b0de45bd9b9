/*
 * Holds three configuration strings (cloud URL, API token and user search parameter) as a REST
 * media object. The URL and token carry validation annotations whose message keys name the
 * failure, and the token is the only value that can be replaced after construction.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.validation.annotation.ValidURL;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.NotBlank;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OktaConfig extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.okta.config+json";

    /**
     * Okta cloud URL
     */
    @ValidURL(message = "okta.url.invalid")
    private String oktaCloudUrl;

    /**
     * Okta API token
     */
    @NotBlank(message = "okta.api.token.empty")
    private String oktaApiToken;

    /**
     * Okta user searching param
     */
    private String userSearchParam;

    /**
     * No-arg constructor for reflective binding; all three fields start null.
     */
    private OktaConfig() {
    };

    public OktaConfig(String oktaCloudUrl, String oktaApiToken, String userSearchParam) {
        this.oktaCloudUrl = oktaCloudUrl;
        this.oktaApiToken = oktaApiToken;
        this.userSearchParam = userSearchParam;
    }

    public String getOktaCloudUrl() {
        return oktaCloudUrl;
    }

    public String getOktaApiToken() {
        return oktaApiToken;
    }

    public String getUserSearchParam() {
        return userSearchParam;
    }

    /**
     * The only setter: the token can be replaced on an existing instance, while the URL and search
     * parameter keep their constructor values.
     */
    public void setOktaApiToken(String oktaApiToken) {
        this.oktaApiToken = oktaApiToken;
    }

}
