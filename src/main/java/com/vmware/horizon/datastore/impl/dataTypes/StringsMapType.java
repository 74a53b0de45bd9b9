/*
 * Stores a Map<String,String> as JSON through JsonDataType, supplying the Jackson TypeReference
 * that carries the key and value types.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;

public class StringsMapType extends JsonDataType<Map<String, String>> {
    /**
     * The anonymous subclass captures the full generic type Map<String,String>, which Map.class
     * alone cannot express for Jackson.
     */
    private final TypeReference<Map<String, String>> typeReference = new TypeReference<Map<String, String>>() {
    };

    @Override
    public TypeReference<Map<String, String>> getTypeReference() {
        return typeReference;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class returnedClass() {
        return Map.class;
    }

    @Override
    public Object deepCopy(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        
        // Copies into a new HashMap, so the returned map is a separate instance from value; null
        // stays null.
        return new HashMap<String,String>((Map<String,String>)value);
    }

    /** handles null and empty string cases */
    @Override
    public Map<String, String> deserializeObject(final String json) throws HibernateException {
        Map<String, String> retVal;
        // StringUtils.isEmpty is true for both null and "", so a NULL or empty column yields a new
        // empty map without reaching the JSON parser.
        if (StringUtils.isEmpty(json)) {
            retVal = new HashMap<String, String>(0);
        } else {
            retVal = (Map<String, String>) super.deserializeObject(json);
        }
        return retVal;
    }

    @Override
    public boolean isMutable() {
        return false;
    }
}
