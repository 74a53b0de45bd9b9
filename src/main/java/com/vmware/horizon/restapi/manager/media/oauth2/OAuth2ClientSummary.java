/*
 * Carries a compact view of one OAuth 2.0 client for the REST API: its client identifier, scope,
 * media type name, display name and activation flag, exposed through JAXB, Jackson and Swagger
 * annotations. The four-argument constructor chains to the private no-argument one and fills every
 * field except the activation flag. That flag stays false until setIsActivated is called. The
 * client's own URI is not a field. It is kept as a link under the HW_OAUTH2CLIENT key through the
 * inherited link methods, so its setter and getter must both use that key.
 */
package com.vmware.horizon.restapi.manager.media.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "An OAuth 2.0 client object")
public class OAuth2ClientSummary extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.oauth2clientsummary+json";
    /**
     * Relation key that setOAuth2ClientURI stores the client link under and getOAuth2ClientURI
     * looks it up by.
     */
    private static final String HW_OAUTH2CLIENT = "hw-oauth2client";

    private String clientId;
    private String scope;
    private String mediaType;
    private String rememberAs;
    /**
     * Primitive, so a new summary reports false and getIsActivated never returns null.
     */
    private boolean isActivated;

    private OAuth2ClientSummary() {

    }

    public OAuth2ClientSummary(String clientId,
                               String scope,
                               String mediaType,
                               String rememberAs) {
        this();
        this.clientId = clientId;
        this.scope = scope;
        this.mediaType = mediaType;
        this.rememberAs = rememberAs;
    }

    @ApiModelProperty(value = "The client identifier of this OAuth 2.0 client",
            example = "oauth_clientid")
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @ApiModelProperty(value = "The scope of this OAuth 2.0 client",
            example = "admin")
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @ApiModelProperty(value = "Defines the media type of this OAuth 2.0 client (Client Credentials type or Classic type)",
            example = "application/vnd.vmware.horizon.manager.clientcredentialsoauth2client+json")
    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @ApiModelProperty(value = "The human friendly name of this OAuth 2.0 client",
            example = "my oauth client")
    public String getRememberAs() {
        return rememberAs;
    }

    public void setRememberAs(String rememberAs) {
        this.rememberAs = rememberAs;
    }

    @ApiModelProperty(value = "Indicates if the OAuth 2.0 client has been activated.",
            example = "\"true\"",
            readOnly = true)
    public Boolean getIsActivated() {
        return isActivated;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsActivated(Boolean isActivated) {
        this.isActivated = isActivated;
    }

    @JsonIgnore
    public URI getOAuth2ClientURI() {
        return getUri(HW_OAUTH2CLIENT);
    }

    public void setOAuth2ClientURI(URI uri) {
        this.addLink(HW_OAUTH2CLIENT, new Link(uri));
    }

}
