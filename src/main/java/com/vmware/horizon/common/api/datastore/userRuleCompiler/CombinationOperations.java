package com.vmware.horizon.common.api.datastore.userRuleCompiler;

/**
 * How the children of a {@link CompositeRule} are combined.
 */
public enum CombinationOperations {

    and("AND"),
    or("OR");

    /**
     * HQL connective written between the children; the compiler adds the surrounding spaces.
     */
    public final String hql;

    private CombinationOperations(String hql) {
        this.hql = hql;
    }

    /**
     * The dual connective, and for or and or for and. Used when a composite is negated (De Morgan):
     * not (a and b) is (not a) or (not b).
     */
    public CombinationOperations otherConnective() {
        return this == and ? or : and;
    }

}
