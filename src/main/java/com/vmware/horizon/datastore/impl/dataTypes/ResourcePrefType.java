/*
 * Stores a ResourcePref in one column as JSON text, giving the JSON handling a Jackson
 * TypeReference for reading and ResourcePref as the mapped class.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.ResourcePref;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Stores a {@link ResourcePref} as JSON text.
 */
public class ResourcePrefType extends JsonDataType<ResourcePref> {

    /**
     * Built once per type object; the anonymous subclass is what lets Jackson see the generic
     * argument.
     */
    private final TypeReference<ResourcePref> typeReference = new TypeReference<ResourcePref>() {
    };

    @Override
    public TypeReference<ResourcePref> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return ResourcePref.class;
    }
}
