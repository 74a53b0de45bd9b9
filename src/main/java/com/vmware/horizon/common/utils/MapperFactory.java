/*
 * Builds a new Jackson ObjectMapper on every call, so no caller shares one. Each variant turns off
 * default typing, and the first two ignore unknown JSON properties.
 */
package com.vmware.horizon.common.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class MapperFactory {

    public static ObjectMapper getMapper() {
        return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).deactivateDefaultTyping();
    }

    public static ObjectMapper getPrettyMapper() {
        return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).
                enable(SerializationFeature.INDENT_OUTPUT).deactivateDefaultTyping();
    }

    public static ObjectMapper getTrailingMapper() {
        // Unknown properties still fail here because that feature keeps Jackson's default, and any
        // token after the root value is rejected.
        return new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).deactivateDefaultTyping();
    }
}
