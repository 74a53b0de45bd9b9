/*
 * Wraps one PasswordPolicyTO as the JSON media for a tenant's password policy, with @JsonUnwrapped
 * placing the policy's properties directly in this object's JSON.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Password Policy for a given tenant which is a wrapper class for {@link PasswordPolicyTO}
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class PasswordPolicy extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant" +
                                                 ".passwordpolicy+json";

    @JsonUnwrapped
    private PasswordPolicyTO passwordPolicyTO;

    /**
     * The public no-arg constructor and the setter below let callers or binders build an empty
     * instance and fill in the policy later; until then the getter returns null.
     */
    public PasswordPolicy() {
    }

    public PasswordPolicy(PasswordPolicyTO passwordPolicyTO) {
        this.passwordPolicyTO = passwordPolicyTO;
    }

    public PasswordPolicyTO getPasswordPolicyTO() {
        return passwordPolicyTO;
    }

    public void setPasswordPolicyTO(PasswordPolicyTO passwordPolicyTO) {
        this.passwordPolicyTO = passwordPolicyTO;
    }
}
