/*
 * Membership operators for subquery and id-list rules, each with its HQL text.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

public enum SubQueryOperations {

    isIn("in"),
    isNotIn("not in");

    public final String hql;

    private SubQueryOperations(String hql) {
        this.hql = hql;
    }

    /**
     * With two constants, anything but isIn maps to isIn.
     */
    public SubQueryOperations getInverse() {
        return this == isIn ? isNotIn : isIn;
    }

}
