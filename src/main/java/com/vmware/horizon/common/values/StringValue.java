/*
 * String value object that stores a null argument as the empty string.
 */
package com.vmware.horizon.common.values;

public abstract class StringValue extends ValueObject<String>
{
    protected StringValue(String value)
    {
        super(value == null ? "" : value);
    }
}
