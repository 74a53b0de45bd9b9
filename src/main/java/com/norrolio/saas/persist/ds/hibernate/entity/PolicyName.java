/*
 * Typed wrapper for policy names; an enum constant is stored by name(), so enum X and string "X"
 * are the same.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

public class PolicyName extends StringValue {
    public PolicyName(String name) {
        super(name);
    }

    public PolicyName(Enum<?> enumName) {
        super(enumName.name());
    }
}
