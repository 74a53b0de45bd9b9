/*
 * Enumerates the three identity provider kinds, each paired with a string label.
 */
package com.vmware.horizon.common.api.components;

import com.fasterxml.jackson.annotation.JsonValue;

public enum IdentityProviderTypeDb {
    Connector("Connector"),
    Embedded("Embedded"),
    ThirdParty("ThirdParty");

    private String name;


    IdentityProviderTypeDb(String name) {
        this.name = name;
    }

    /**
     * Jackson serializes a constant as this label, so Embedded is written as "Embedded".
     */
    @JsonValue
    public String getName() {
        return this.name;
    }
}
