/*
 * Describes a pending auto-discovery domain with its contact email and a display name. Domain and
 * email are written to JSON, but the ignore markers on the display name's field and accessors keep
 * it out of JSON. It survives only in the Java object and in Java serialization.
 */
package com.vmware.horizon.tenant.model.autodiscovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import javax.annotation.Nonnull;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoDiscoveryPendingDomainTO implements Serializable {

    private static final long serialVersionUID = 8902379071813897428L;

    private String domain;

    private String email;

    /**
     * A display name sent in JSON is dropped, so it stays null until setDisplayName is called.
     */
    @JsonIgnore
    private String displayName;

    private AutoDiscoveryPendingDomainTO() {
    }

    public AutoDiscoveryPendingDomainTO(String domain, String email, String displayName) {
        this.domain = domain;
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDomain() {
        return domain;
    }

    @JsonIgnore
    public String getDisplayName() {
        return displayName;
    }

    @JsonIgnore
    public void setDisplayName(@Nonnull String displayName) {
        this.displayName = displayName;
    }
}
