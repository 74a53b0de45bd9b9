/*
 * Keeps a message key with named parameters in insertion order and turns those parameters into
 * strings for message formatting. addParameter returns this for chaining, and values can be read
 * back as an unmodifiable view, as one typed value, as a single string, or as a string array in
 * insertion order. The private toString(Object) converter lists the elements of arrays and
 * collections instead of printing identity strings. Equality and hash code compare fields by
 * reflection, so two instances with the same key and parameters are equal.
 */
package com.vmware.vidm.common.exception;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds a message key together with its ordered parameters, from which a message
 * can be formatted, e.g. by looking up the key in resource bundles.
 */
public class FormattableImpl implements Formattable
{
    private static final long serialVersionUID = -5479810571608490543L;

    private final String key;
    /**
     * Insertion order sets the order of the array from getParametersAsStringArray; adding an
     * existing name again replaces its value but keeps its first position.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public FormattableImpl(String key)
    {
       this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public Map<String, Object> getParameters()
    {
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getParameter(String name, Class<T> type)
    {
        if (parameters.containsKey(name))
        {
            // The cast is unchecked and type is never consulted, so a wrong type fails with
            // ClassCastException only where the caller assigns the result; a name mapped to null
            // also returns null.
            return (T) parameters.get(name);
        }
        return null;
    }

    @Override
    public String getParameterAsString(String name)
    {
        // A missing name or a null value gives the four-letter string "null", not a null
        // reference.
        return toString(parameters.get(name));
    }

    @Override
    public FormattableImpl addParameter(String name, Object value)
    {
        parameters.put(name, value);
        return this;
    }

    @Override
    public String[] getParametersAsStringArray()
    {
        if ((parameters != null) && !parameters.isEmpty())
        {
            String[] result = new String[parameters.size()];
            int index = 0;
            for (Object value : parameters.values())
            {
                result[index] = toString(value);
                index++;
            }
            return result;
        }
        // An empty map yields a zero-length array rather than null.
        return new String[0];
    }

    private String toString(Object value)
    {
        // Special handling for different parameter types
        if (value == null)
        {
            return String.valueOf((Object) null);
        }
        else if (value instanceof Collection)
        {
            Collection<?> collection = (Collection<?>) value;
            // A collection holding 1 and 2 renders as "[1, 2]".
            return Arrays.toString(collection.toArray());
        }
        else if (value instanceof byte[])
        {
            // Each primitive array type needs its own branch because Arrays.toString has a
            // separate overload per type; without these, String.valueOf would print a
            // type-and-hash form such as "[I@" followed by a hash.
            return Arrays.toString((byte[]) value);
        }
        else if (value instanceof short[])
        {
            return Arrays.toString((short[]) value);
        }
        else if (value instanceof int[])
        {
            return Arrays.toString((int[]) value);
        }
        else if (value instanceof long[])
        {
            return Arrays.toString((long[]) value);
        }
        else if (value instanceof float[])
        {
            return Arrays.toString((float[]) value);
        }
        else if (value instanceof double[])
        {
            return Arrays.toString((double[]) value);
        }
        else if (value instanceof boolean[])
        {
            return Arrays.toString((boolean[]) value);
        }
        else if (value instanceof char[])
        {
            return Arrays.toString((char[]) value);
        }
        else if (value instanceof Object[])
        {
            // Elements are formatted shallowly, so arrays nested inside still print in identity
            // form.
            return Arrays.toString((Object[]) value);
        }
        else
        {
            return String.valueOf(value);
        }
    }

    @Override
    public String toString()
    {
        return "Formattable[key=" + key + ", params=" + parameters + ']';
    }

    @Override
    public int hashCode()
    {
        // Reflection skips the static serialVersionUID and compares key and parameters; map
        // equality ignores order, so the same entries added in a different order are equal.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object another)
    {
        return EqualsBuilder.reflectionEquals(this, another);
    }
}
