/*
 * Typed wrapper for the enforcement point names that PolicyDb stores as a comma-delimited list;
 * ENFORCEMENT_POINT holds "PEP".
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

public class PolicyEnforcementPoint extends StringValue {
    public static final PolicyEnforcementPoint ENFORCEMENT_POINT = new PolicyEnforcementPoint("PEP");

    public PolicyEnforcementPoint(String val) {
    	super(val);
    } 
    /**
     * A null input yields an empty array instead of null; otherwise each string is wrapped in the
     * same position, so the result has the same length and order as the input.
     */
    public static PolicyEnforcementPoint[] convert(String[] enforcementPointsValues) {
        if (enforcementPointsValues == null)
            return new PolicyEnforcementPoint[0];
        PolicyEnforcementPoint[] enforcementPoints = new PolicyEnforcementPoint[enforcementPointsValues.length];
        for (int i = 0; i < enforcementPointsValues.length; i++) {
            enforcementPoints[i] = new PolicyEnforcementPoint(enforcementPointsValues[i]);
        }
        return enforcementPoints;
    }
}
