/*
 * Holds the values the search index keeps for one group, with only plain accessors and no checks.
 * The no-argument constructor hands DbType.GROUP to the base class, so every instance is of the
 * group kind; each field starts null until set and is returned as stored.
 */
package com.vmware.horizon.audit.model.search;

/**
 * A group, as the search index holds it.
 */
public class GroupSearchDocument extends SearchDocumentBase {

    private String displayName;
    private String description;
    /**
     * Kept as plain text; its form is not checked.
     */
    private String email;
    private String externalId;
    private String domain;

    public GroupSearchDocument() {
        super(DbType.GROUP);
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
