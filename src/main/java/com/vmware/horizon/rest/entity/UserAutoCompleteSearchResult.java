/*
 * Immutable search hit holding an id, email, display name and type, read from JSON through its
 * annotated constructor and exposed only through getters.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;

public class UserAutoCompleteSearchResult {
    private String id;
    private String email;
    private String displayName;
    private String type;

    @JsonCreator
    public UserAutoCompleteSearchResult(@Nonnull @JsonProperty("id") String id,
                                        @Nonnull @JsonProperty("email") String email,
                                        @Nonnull @JsonProperty("displayName") String displayName,
                                        @Nonnull @JsonProperty("type") String type)
    {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }
}
