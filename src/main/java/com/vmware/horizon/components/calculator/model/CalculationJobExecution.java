/*
 * Value pair of tenant id and execution id, with equality, hashing and text form derived from both
 * fields; Jackson ignores unknown properties when reading it.
 */
package com.vmware.horizon.components.calculator.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculationJobExecution
{
    private String tenantId;
    private String executionId;
    
    private CalculationJobExecution()
    {
    }

    public CalculationJobExecution(String tenantId, String executionId)
    {
        this();
        this.tenantId = tenantId;
        this.executionId = executionId;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public String getExecutionId()
    {
        return executionId;
    }

    @Override
    public int hashCode()
    {
        // Reflection-based, so every non-transient field, including any added later, joins the
        // hash, staying consistent with equals, which compares the same fields.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other)
    {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public String toString()
    {
        // For example tenant t1 and execution e9 give
        // CalculationJobExecution[tenantId:t1][executionId:e9]; a subclass would show its own
        // simple name.
        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName()).append("[tenantId:")
            .append(this.tenantId)
            .append("][executionId:")
            .append(this.executionId)
            .append(']');
        return builder.toString();
    }

}
