/*
 * Wraps a policy setting as a string value, built from plain text, from an enum constant's name,
 * or taken from the shared "true"/"false" constants.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.values.StringValue;

public class PolicyValue
    extends StringValue
{

    public PolicyValue(String value) {
        super(value);
    }

    public PolicyValue(Enum<?> e) {
        super(e.name());
    }

    public static PolicyValue BOOLEAN_TRUE  = new PolicyValue(Boolean.TRUE.toString());
    public static PolicyValue BOOLEAN_FALSE = new PolicyValue(Boolean.FALSE.toString());

}
