package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The query parameters that go with a {@link Link}, such as the default search parameters of a
 * search link. Each entry maps a query parameter name to its value. Values are kept as given, so
 * the text "null" stays the four-character string and is not turned into an absent value.
 * <p>
 * In JSON the parameters are written as a plain object of name/value pairs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LinkParams implements Serializable {

    /**
     * Copy of the map given to the constructor, in the iteration order of that map.
     */
    private final Map<String, String> params;

    /**
     * Copies the given map, so later changes to the caller's map do not reach this instance. A null
     * map gives an empty set of parameters.
     *
     * @param params query parameter names mapped to their values
     */
    @JsonCreator
    public LinkParams(Map<String, String> params) {
        this.params = (params == null)
                ? new LinkedHashMap<String, String>()
                : new LinkedHashMap<String, String>(params);
    }

    /**
     * Used by XML binding only.
     */
    private LinkParams() {
        this(null);
    }

    /**
     * @return the parameters as a read-only map, never null
     */
    @JsonValue
    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    /**
     * @param name the query parameter name
     * @return the value stored under the name, or null if there is no such parameter
     */
    public String get(String name) {
        return params.get(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkParams)) {
            return false;
        }
        return params.equals(((LinkParams) o).params);
    }

    @Override
    public int hashCode() {
        return params.hashCode();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
