/*
 * Wraps a Resource with the organization id, optional icon id, timestamp, icon URL and internal
 * and visible flags. It is the object CatalogService returns for resources. Every field is final,
 * so a change means building a new instance.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.google.common.base.Preconditions;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.connector.admin.controller.json.JsonBase;
import com.vmware.horizon.datastore.impl.model.OrgAndResourceAware;

import java.net.URL;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ResourceTO extends JsonBase implements OrgAndResourceAware {

    private final Integer orgId;
    private final Integer iconId;
    private final Resource resource;
    private final long timestamp;
    private final URL iconURI;
    private final boolean isInternal;
    private final boolean isVisible;

    public ResourceTO(int orgId, @Nullable Integer iconId, @Nonnull Resource resource, long timestamp, URL iconURI, boolean isInternal, boolean isVisible) {
        // Fails with NullPointerException before any field is set when resource is null.
        Preconditions.checkNotNull(resource);
        this.orgId = orgId;
        this.iconId = iconId;
        this.resource = resource;
        this.timestamp = timestamp;
        this.iconURI = iconURI;
        this.isInternal = isInternal;
        this.isVisible = isVisible;
    }

    /**
     * Uses the defaults isInternal false and isVisible true; for example, a call with orgId 5
     * gives a non-internal, visible resource in org 5.
     */
    public ResourceTO(int orgId, @Nullable Integer iconId, @Nonnull Resource resource, long timestamp, URL iconURI) {
        this(orgId, iconId, resource, timestamp, iconURI, false, true);
    }

    /**
     * Throws UnsupportedOperationException on every call, so callers must not use this getter.
     */
    public Integer getObjectId() {
        throw new UnsupportedOperationException();
    }

    public Integer getOrgId() {
        return orgId;
    }

    /**
     * Takes the UUID from the wrapped Resource on each call instead of storing its own copy.
     */
    @Override
    public UUID getResourceUuid(){
        return getResource().getUuid();
    }

    @Nullable
    public Integer getIconId() {
        return iconId;
    }

    public Resource getResource() {
        return resource;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public URL getIconURI() {
        return this.iconURI;
    }

    public boolean isInternal() {
        return this.isInternal;
    }

    public boolean isVisible() {
        return this.isVisible;
    }
}
