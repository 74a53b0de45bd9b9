/*
 * Rejects empty text. The raw argument is checked, so null fails too, even though StringValue
 * stores it as "".
 */
package com.vmware.horizon.common.values;

import org.apache.commons.lang3.Validate;

public abstract class NonEmptyStringValue extends StringValue
{
    protected NonEmptyStringValue(String value)
    {
        super(value);
        Validate.notEmpty(value, "value cannot be empty.");
    }
}
