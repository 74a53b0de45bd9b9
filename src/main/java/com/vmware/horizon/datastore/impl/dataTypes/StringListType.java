package com.vmware.horizon.datastore.impl.dataTypes;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings as a JSON array; an empty column reads as an empty list.
 */
public class StringListType extends JsonDataType<List<String>> {

    private final TypeReference<List<String>> typeReference = new TypeReference<List<String>>() {
    };

    @Override
    public TypeReference<List<String>> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return List.class;
    }

    @Override
    public List<String> deserializeObject(final String json) {
        return (json == null || json.isEmpty()) ? new ArrayList<String>(0) : super.deserializeObject(json);
    }
}
