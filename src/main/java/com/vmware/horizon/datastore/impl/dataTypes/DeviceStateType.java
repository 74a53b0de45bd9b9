package com.vmware.horizon.datastore.impl.dataTypes;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the device states of an entitlement, by device id, as a JSON object; an empty column reads
 * as an empty map.
 */
public class DeviceStateType extends JsonDataType<Map<String, DeviceState>> {

    private final TypeReference<Map<String, DeviceState>> typeReference = new TypeReference<Map<String, DeviceState>>() {
    };

    @Override
    public TypeReference<Map<String, DeviceState>> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return Map.class;
    }

    @Override
    public Map<String, DeviceState> deserializeObject(final String json) {
        return (json == null || json.isEmpty()) ? new HashMap<String, DeviceState>(0) : super.deserializeObject(json);
    }
}
