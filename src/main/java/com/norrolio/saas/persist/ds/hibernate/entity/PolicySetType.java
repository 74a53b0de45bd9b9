package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

/**
 * Represents the type of policies that a PolicySet contains.
 */
public class PolicySetType extends StringValue {
    public PolicySetType(String policySetType) {
        super(policySetType);
    }

    /**
     * Stored in PolicySetDb as the string "APPLICATION_ACCESS".
     */
    public final static PolicySetType ACCESS_POLICY_TYPE = new PolicySetType("APPLICATION_ACCESS");
}
