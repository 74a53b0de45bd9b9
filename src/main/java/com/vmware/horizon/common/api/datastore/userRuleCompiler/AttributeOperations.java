/*
 * Comparison operators for user attribute rules; each holds the HQL fragment for a query and pairs
 * with its negation through a fixed map.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.google.common.collect.ImmutableMap;

public enum AttributeOperations {

    equals("="),
    notEqual("!="),
    contains(" LIKE "),
    doesntContain(" NOT LIKE ");

    public final String hql;

    private AttributeOperations(String hql) {
        this.hql = hql;
    }

    /**
     * Map lookup, e.g. contains gives doesntContain and doesntContain gives contains.
     */
    public AttributeOperations getInverse() {
        return INVERSE_MAP.get(this);
    }

    private static final ImmutableMap<AttributeOperations, AttributeOperations> INVERSE_MAP
            = ImmutableMap.of(equals, notEqual,
        notEqual, equals,
        contains, doesntContain,
        doesntContain, contains);

}
