/*
 * Request body that names an identity provider by id and the action, enable or disable, to apply
 * to it, under its own media type name.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IdentityProviderEnablerRequest extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.identityproviderenablerreq+json";

    /**
     * Neither field has a validation constraint, so either can be null when a sender leaves it
     * out.
     */
    private Integer identityProviderId;

    private IdentityProviderAction action;

    /**
     * Leaves both fields null until setters or deserialization fill them.
     */
    private IdentityProviderEnablerRequest() {
    }

    public IdentityProviderEnablerRequest(Integer identityProviderId, IdentityProviderAction action) {
        this.identityProviderId = identityProviderId;
        this.action = action;
    }

    public Integer getIdentityProviderId() {
        return identityProviderId;
    }

    /**
     * Setters let both values be changed after construction, unlike the read-only federation
     * configuration.
     */
    public void setIdentityProviderId(Integer identityProviderId) {
        this.identityProviderId = identityProviderId;
    }

    public IdentityProviderAction getAction() {
        return action;
    }

    public void setAction(IdentityProviderAction action) {
        this.action = action;
    }
}
