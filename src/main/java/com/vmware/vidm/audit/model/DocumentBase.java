package com.vmware.vidm.audit.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.vidm.audit.model.deserialization.DocumentBaseDeserializer;

import java.util.UUID;

/**
 * Base of every document the audit layer publishes (actions, alerts, audits, search documents).
 * The concrete type travels as "baseType", the simple class name, which the subtype providers
 * register for reading.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "baseType")
@JsonDeserialize(using = DocumentBaseDeserializer.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DocumentBase {

    private UUID uuid = UUID.randomUUID();
    private String tenantId;
    private Integer organizationId;
    private long timestamp = System.currentTimeMillis();

    public String getBaseType() {
        return getClass().getSimpleName();
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The id the document is indexed under.
     */
    @JsonIgnore
    public String getDocumentId() {
        return uuid == null ? null : uuid.toString();
    }
}
