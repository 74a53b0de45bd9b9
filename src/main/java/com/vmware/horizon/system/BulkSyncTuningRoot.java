/*
 * Serves as the bulk-sync tuning entry resource, which carries only links. Each setter wraps a URI
 * in a Link and stores it with addLink under one of five relation names. The matching getter reads
 * it back through getUri with the same name. The getters are marked @JsonIgnore, so Jackson does
 * not emit the URIs as separate bean properties; they appear only in the link data.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncTuningRoot extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync+json";

    /**
     * Relation names that key the links. A setter and its getter must use the same constant, or
     * the getter will look up a different relation than the one that was stored.
     */
    public static final String HW_BULK_SYNC_STATUS = "hw-bulk-sync-status";
    public static final String HW_BULK_SYNC_DISABLED_TENANTS = "hw-bulk-sync-disabled-tenants";
    public static final String HW_BULK_SYNC_TIMEOUT = "hw-bulk-sync-timeout";
    public static final String HW_BULK_SYNC_CIRCUIT_BREAKER = "hw-bulk-sync-circuit-breaker";
    public static final String HW_BULK_SYNC_CIRCUIT_BREAKER_STATE = "hw-bulk-sync-circuit-breaker-state";

    @JsonIgnore
    public URI getBulkSyncStatusUri() {
        return getUri(HW_BULK_SYNC_STATUS);
    }

    public void setBulkSyncStatusUri(URI uri) {
        this.addLink(HW_BULK_SYNC_STATUS, new Link(uri));
    }

    @JsonIgnore
    public URI getBulkSyncDisabledTenantsUri() {
        return getUri(HW_BULK_SYNC_DISABLED_TENANTS);
    }

    /**
     * Stores the URI under HW_BULK_SYNC_DISABLED_TENANTS, which getBulkSyncDisabledTenantsUri
     * reads back.
     */
    public void setBulkSyncDisabledTenantsUri(URI uri) {
        this.addLink(HW_BULK_SYNC_DISABLED_TENANTS, new Link(uri));
    }

    @JsonIgnore
    public URI getBulkSyncTimeoutUri() {
        return getUri(HW_BULK_SYNC_TIMEOUT);
    }

    public void setBulkSyncTimeoutUri(URI uri) {
        this.addLink(HW_BULK_SYNC_TIMEOUT, new Link(uri));
    }

    /**
     * Reads the link keyed by HW_BULK_SYNC_CIRCUIT_BREAKER. This is distinct from the state link
     * below, so the two can point to different resources.
     */
    @JsonIgnore
    public URI getBulkSyncCircuitBreakerUri() {
        return getUri(HW_BULK_SYNC_CIRCUIT_BREAKER);
    }

    public void setBulkSyncCircuitBreakerUri(URI uri) {
        this.addLink(HW_BULK_SYNC_CIRCUIT_BREAKER, new Link(uri));
    }

    @JsonIgnore
    public URI getBulkSyncCircuitBreakerStateUri() {
        return getUri(HW_BULK_SYNC_CIRCUIT_BREAKER_STATE);
    }

    public void setBulkSyncCircuitBreakerStateUri(URI uri) {
        this.addLink(HW_BULK_SYNC_CIRCUIT_BREAKER_STATE, new Link(uri));
    }

}
