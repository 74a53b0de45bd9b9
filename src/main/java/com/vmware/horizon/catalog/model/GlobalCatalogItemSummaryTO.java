/*
 * Read-only summary of a catalog item: UUID, name, icon URL, optional description and resource
 * type, set once by the public constructor and exposed through getters only. Validation requires
 * uuid and iconURL to be non-null and name to be non-blank. description and resourceType carry no
 * field constraint.
 */
package com.vmware.horizon.catalog.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.net.URL;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class GlobalCatalogItemSummaryTO {
    @NotNull(message = "catalogitem.uuid.required")
    private UUID uuid;

    /**
     * NotBlank rejects null, empty and whitespace-only names; for example, " " fails with this
     * key.
     */
    @NotBlank(message = "catalogitem.name.required")
    private String name;

    @NotNull(message = "globalcatalogitem.iconurl.required")
    private URL iconURL;

    private String description;

    private ResourceType resourceType;

    /**
     * The private no-arg constructor leaves every field null.
     */
    private GlobalCatalogItemSummaryTO() {
    }

    public GlobalCatalogItemSummaryTO(final UUID uuid,
                                      final String name,
                                      final URL iconURL,
                                      final @Nullable String description,
                                      final @NotNull ResourceType resourceType) {
        this.uuid = uuid;
        this.name = name;
        this.iconURL = iconURL;
        this.description = description;
        this.resourceType = resourceType;
    }

    public String getName() {
        return name;
    }

    public URL getIconURL() {
        return iconURL;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getDescription() {
        return description;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }
}
