/*
 * Serializable composite key of calculation type and tenant id; equals and hashCode compare both
 * fields reflectively, so instances work as map or set keys.
 */
package com.vmware.horizon.components.calculator.model;

import java.io.Serializable;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the composite tenantId + calculationJobType key for a {@link CalculationJob}.
 *
 */
public final class CalculationJobId implements Serializable
{

    private static final long serialVersionUID = 8898908932035964852L;

    /**
     * Type of calculation job represented.
     */
    @Nonnull
    private String type;

    /**
     * TenantId this calculation applies to.
     */
    @Nonnull
    private String tenantId;

    private CalculationJobId()
    {
    }

    public CalculationJobId(@Nonnull String type, @Nonnull String tenantId)
    {
        this();
        this.type = type;
        this.tenantId = tenantId;
    }

    public String getType()
    {
        return this.type;
    }

    public String getTenantId()
    {
        return this.tenantId;
    }

    @Override
    public int hashCode()
    {
        // HashCodeBuilder reflection skips static and transient fields, so serialVersionUID stays
        // out and only type and tenantId feed the hash.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Both type and tenantId must match; a null field equals only a null field.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public String toString()
    {
        // Example: type alerts and tenant t1 print as CalculationJob[Tenant:t1,Type:alerts],
        // tenant first although the constructor takes type first.
        StringBuilder builder = new StringBuilder("CalculationJob[Tenant:").append(this.tenantId)
            .append(",Type:")
            .append(this.type)
            .append(']');
        return builder.toString();
    }
}
