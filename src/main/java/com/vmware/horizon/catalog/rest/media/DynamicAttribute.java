/*
 * Names the optional attributes a request can ask for and maps each one to and from its JSON text.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DynamicAttribute {
    AUTH_INFO("authInfo"),
    LABELS("labels"),
    UI_CAPABILITIES("uiCapabilities");

    private String name;

    DynamicAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Jackson calls this to build a value from JSON text. Matching ignores case, so "AuthInfo"
     * gives AUTH_INFO. Unknown text throws, and so does null, with a different message.
     */
    @JsonCreator
    public static DynamicAttribute fromValue(String name) {
        if (name != null) {
            for (DynamicAttribute dynamicAttribute : DynamicAttribute
                    .values()) {
                if (dynamicAttribute.getName().equalsIgnoreCase(name)) {
                    return dynamicAttribute;
                }
            }
            throw new IllegalArgumentException(name
                    + " is an invalid attribute name.");
        }
        throw new IllegalArgumentException("A attribute name was not provided.");
    }

    /**
     * Jackson writes each constant as its name text, for example LABELS as "labels".
     */
    @JsonValue
    public String value() {
        return this.name;
    }
}
