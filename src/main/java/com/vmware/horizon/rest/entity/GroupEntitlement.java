/*
 * Ties one group id to an application entitlement, with an optional activation policy and a
 * negative flag.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entitlement of one group to an application. A negative entitlement takes the application away.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupEntitlement {

    private String groupId;
    /**
     * A boxed Integer, so it stays null when no policy is supplied.
     */
    private Integer activationPolicy;
    /**
     * A primitive boolean, so an entitlement that leaves out the flag is read as positive, because
     * the default is false.
     */
    private boolean negative;

    public GroupEntitlement() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
