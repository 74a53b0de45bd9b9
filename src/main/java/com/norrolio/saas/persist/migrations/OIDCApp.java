/*
 * A mutable holder for one OIDC application being migrated: its org id, resource UUID, resource
 * name and JSON definition, set through plain setters or chaining with* methods that return this.
 * resolveClient parses the definition and stores the first client id, which getClientId returns.
 * Until it succeeds, getClientId gives null, so the definition must be set before resolveClient is
 * called. Parse errors and missing JSON fields are logged with ACS_MIGRATION_LOG_PREFIX instead of
 * thrown.
 */
package com.norrolio.saas.persist.migrations;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.vmware.horizon.common.utils.MapperFactory;

import java.io.IOException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OIDCApp {
    private static final Logger log = LoggerFactory.getLogger(OIDCApp.class);
    /**
     * One mapper from MapperFactory, shared by every instance.
     */
    private static ObjectMapper objectMapper = MapperFactory.getMapper();
    public static final String ACS_MIGRATION_LOG_PREFIX = "ACS-MIGRATION-FAILED: ";

    private int orgId;
    private UUID resourceUuid;
    private String definition;
    private String resourceName;
    private String clientId;

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public OIDCApp withOrgId(int orgId) {
        this.orgId = orgId;
        return this;
    }

    public OIDCApp withResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
        return this;
    }

    public OIDCApp withDefinition(String definition) {
        this.definition = definition;
        return this;
    }

    public OIDCApp withResourceName(String resourceName) {
        this.resourceName = resourceName;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Reads authInfo.values.clientId from the definition. When the clientId key is absent,
     * withArray creates an empty array, so get(0) yields null and asText raises the
     * NullPointerException caught below.
     */
    public OIDCApp resolveClient ( ) {
        try {
            JsonNode node = objectMapper.readTree(this.definition);
            JsonNode authInfo = node.get("authInfo");
            JsonNode values  = authInfo.get("values");
            ArrayNode arrayNode = values.withArray("clientId");

            // Only the first element is kept, and any further client ids in the array are ignored.
            this.clientId = arrayNode.get(0).asText();

        } catch (IOException | NullPointerException e) {
            // On a parse IOException or a missing authInfo, values or clientId entry the error is
            // logged, clientId keeps its earlier value, and this is still returned.
            log.error(ACS_MIGRATION_LOG_PREFIX + "Failed to fetch OIDC clients for migration. org:[{}] resourceUUID:[{}] resource:[{}] error:[{}]",
                    orgId, resourceUuid, resourceName, e);
        }

        return this;
    }

}
