/*
 * Typed wrapper for attribute names; an enum constant is stored by name(), so enum X and string
 * "X" give the same value.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

public class PolicyAttributeName extends StringValue {
    public PolicyAttributeName(String name) {
        super(name);
    }

    public PolicyAttributeName(Enum<?> enumName) {
        super(enumName.name());
    }
}
