/*
 * Holds links to three resiliency configuration endpoints: global, default tenant and per tenant.
 * Each setter wraps a URI in a Link and adds it under one of the relation-name constants. The
 * matching getter looks the URI up by that same constant, so each getter and setter pair must
 * share its key.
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
public class ResiliencyTuningRoot extends AbstractMediaType {
    /**
     * Media type string that names this representation, separate from the link relation names
     * below.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.tuning.resiliency+json";

    public static final String HW_GLOBAL_RESILIENCY_CONFIG = "hw-global-resiliency-config";
    public static final String HW_DEFAULT_TENANT_RESILIENCY_CONFIG = "hw-default-tenant-resiliency-config";
    public static final String HW_TENANT_RESILIENCY_CONFIG = "hw-tenant-resiliency-config";

    /**
     * JsonIgnore stops Jackson from reading or writing this URI as a JSON property of its own, so
     * it is reached only through getUri.
     */
    @JsonIgnore
    public URI getGlobalResiliencyConfigUri() {
        return getUri(HW_GLOBAL_RESILIENCY_CONFIG);
    }

    public void setGlobalResiliencyConfigUri(URI uri) {
        addLink(HW_GLOBAL_RESILIENCY_CONFIG, new Link(uri));
    }

    @JsonIgnore
    public URI getDefaultTenantResiliencyConfigUri() {
        return getUri(HW_DEFAULT_TENANT_RESILIENCY_CONFIG);
    }

    public void setDefaultTenantResiliencyConfigUri(URI uri) {
        addLink(HW_DEFAULT_TENANT_RESILIENCY_CONFIG, new Link(uri));
    }

    @JsonIgnore
    public URI getTenantResiliencyConfigUri() {
        return getUri(HW_TENANT_RESILIENCY_CONFIG);
    }

    public void setTenantResiliencyConfigUri(URI uri) {
        addLink(HW_TENANT_RESILIENCY_CONFIG, new Link(uri));
    }
}
