/*
 * Typed wrapper for attribute values, storing an enum by name() and an int as its decimal string,
 * e.g. 30 becomes "30".
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

public class PolicyAttributeValue extends StringValue {
    public PolicyAttributeValue(String value) {
        super(value);
    }

    public PolicyAttributeValue(Enum<?> enumValue) {
        super(enumValue.name());
    }

    public PolicyAttributeValue(int value) {
        super(String.valueOf(value));
    }

    /**
     * Shared values holding the strings "true" and "false", as Boolean.toString produces them.
     */
    public static PolicyAttributeValue BOOLEAN_TRUE = new PolicyAttributeValue(Boolean.TRUE.toString());
    public static PolicyAttributeValue BOOLEAN_FALSE = new PolicyAttributeValue(Boolean.FALSE.toString());
}
