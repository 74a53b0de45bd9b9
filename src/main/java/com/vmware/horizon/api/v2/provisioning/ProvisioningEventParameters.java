/*
 * Holds the inputs for a provisioning event: a configuration attribute map, a custom attribute map
 * and an optional string map of results from the previous event. The constructor throws
 * IllegalArgumentException when either attribute map is null, but accepts a null last-result map.
 * All three maps are kept by reference, so later changes the caller makes to a map show through
 * the getters. Equality and hash code are computed by reflection over the fields, so two instances
 * match when each of their maps compares equal.
 */
package com.vmware.horizon.api.v2.provisioning;

import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ProvisioningEventParameters
{
  private Map<String, AttributeValue> configAttributes;
  private Map<String, AttributeValue> customAttributes;
  /**
   * The only field the constructor lets be null; the getter and setter pass null through
   * unchanged.
   */
  private Map<String, String> lastResult;

  public ProvisioningEventParameters(@Nonnull final Map<String, AttributeValue> configAttributes, @Nonnull final Map<String, AttributeValue> customAttributes, @Nullable final Map<String, String> lastResult)
  {
    // Argument validation
    if (configAttributes == null)
      throw new IllegalArgumentException("Configuration Attributes cannot be null");
    if (customAttributes == null)
      throw new IllegalArgumentException("Custom Attributes cannot be null");

    this.configAttributes = configAttributes;
    this.customAttributes = customAttributes;
    this.lastResult = lastResult;
  }

  @Nonnull
  public Map<String, AttributeValue> getConfigurationAttributes()
  {
    return configAttributes;
  }

  public void setConfigurationAttributes(@Nonnull final Map<String, AttributeValue> attributes)
  {
    // Argument validation
    if (configAttributes == null)
      throw new IllegalArgumentException("Configuration Attributes cannot be null");

    configAttributes = attributes;
  }

  @Nonnull
  public Map<String, AttributeValue> getCustomAttributes()
  {
    return customAttributes;
  }

  public void setCustomAttributes(@Nonnull final Map<String, AttributeValue> attributes)
  {
    // Argument validation
    if (customAttributes == null)
      throw new IllegalArgumentException("Custom Attributes cannot be null");

    customAttributes = attributes;
  }

  @Nullable
  public Map<String, String> getLastEventResult()
  {
    return lastResult;
  }

  public void setLastEventResults(@Nullable final Map<String, String> lastResult)
  {
    this.lastResult = lastResult;
  }

  @Override
  public int hashCode()
  {
    // Reflection hashing reads the same fields that equals compares, so the two stay consistent;
    // changing a map after the object is placed in a hash set changes its hash.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  @Override
  public boolean equals(Object obj)
  {
    // Field-by-field reflective comparison, so a null lastResult matches only another null
    // lastResult.
    return EqualsBuilder.reflectionEquals(this, obj);
  }
}
