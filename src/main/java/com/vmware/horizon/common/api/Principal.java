/*
 * Immutable java.security.Principal that carries a user ID and a tenant ID alongside the user
 * name, which getName returns. Equality and hash code compare all three fields by reflection, so
 * two principals match only when ID, name and tenant all match.
 */
package com.vmware.horizon.common.api;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Principal extended with a tenant ID.
 */
public final class Principal implements java.security.Principal {
    private final String userId;
    private final String userName;
    private final String tenantId;

    public Principal(@Nonnull String userId, @Nonnull String userName, @Nonnull String tenantId) {
        this.userId = userId;
        this.userName = userName;
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return userName;
    }

    public String getTenantId() {
        return tenantId;
    }

    @Override
    public int hashCode() {
        // Reflection reads the same non-static, non-transient fields as equals, so equal
        // principals get equal hash codes.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
