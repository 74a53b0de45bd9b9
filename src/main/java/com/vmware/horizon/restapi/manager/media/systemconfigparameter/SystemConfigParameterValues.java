/*
 * Values holder for a system config parameter, built on AttributeValues. Its constructors are
 * protected, so code outside the package uses the three factories, each passing a list from the
 * matching AttributeValues helper to the parent constructor.
 */
package com.vmware.horizon.restapi.manager.media.systemconfigparameter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.attributes.AttributeValues;

import java.util.List;

@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
public class SystemConfigParameterValues extends AttributeValues
{
    protected SystemConfigParameterValues() {}

    /**
     * The list goes straight to the parent constructor, which holds the values.
     */
    protected SystemConfigParameterValues(List<String> newValues)
    {
        super(newValues);
    }

    public static SystemConfigParameterValues createUnsetValue()
    {
        return new SystemConfigParameterValues(asUnsetValue());
    }

    public static SystemConfigParameterValues createSingleValue(String value)
    {
        return new SystemConfigParameterValues(asSingleValue(value));
    }

    public static SystemConfigParameterValues createMultiValues(String... values)
    {
        return new SystemConfigParameterValues(asMultiValues(values));
    }
}
