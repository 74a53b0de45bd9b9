/*
 * Ties one user id to an activation policy and a negative flag, as a bean bound to XML and JSON
 * that ignores unknown JSON properties.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entitlement of one user to an application. A negative entitlement takes the application away.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEntitlement {

    private String userId;
    /**
     * Boxed, so it stays null when no policy is given.
     */
    private Integer activationPolicy;
    /**
     * Primitive, so an entitlement read without this property is positive, since the field
     * defaults to false.
     */
    private boolean negative;

    public UserEntitlement() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getActivationPolicy() {
        return activationPolicy;
    }

    public void setActivationPolicy(Integer activationPolicy) {
        this.activationPolicy = activationPolicy;
    }

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

}
