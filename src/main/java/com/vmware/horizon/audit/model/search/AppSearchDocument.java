/*
 * Holds the values the search index keeps for one application, with only plain accessors. The
 * no-argument constructor hands DbType.APP to the base class, so every instance is of the app kind
 * and no caller can choose another. Each field starts null and is stored and returned as given,
 * with no checks.
 */
package com.vmware.horizon.audit.model.search;

import java.util.UUID;

/**
 * An application (catalog resource), as the search index holds it.
 */
public class AppSearchDocument extends SearchDocumentBase {

    private String displayName;
    private String description;
    private UUID resourceUuid;
    private String resourceType;
    /**
     * Set separately from resourceType; nothing here keeps the two in step.
     */
    private String resourceTypeDisplayValue;

    public AppSearchDocument() {
        super(DbType.APP);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceTypeDisplayValue() {
        return resourceTypeDisplayValue;
    }

    public void setResourceTypeDisplayValue(String resourceTypeDisplayValue) {
        this.resourceTypeDisplayValue = resourceTypeDisplayValue;
    }
}
