package com.vmware.horizon.connector.admin.controller.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the objects the connector answers its admin pages with as JSON; toString gives that
 * JSON.
 */
public abstract class JsonBase {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public String toString() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return getClass().getSimpleName() + ": " + e.getMessage();
        }
    }
}
