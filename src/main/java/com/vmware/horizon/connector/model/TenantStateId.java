/*
 * Identifies state by a connector and tenant pair that converts to and from a combined
 * connector@tenant string. It works as a sorted or hashed key because comparison, equality and
 * hash code all use the same two fields. JSON maps the private fields directly and ignores the
 * getters and setters.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TenantStateId implements Serializable, Comparable<TenantStateId> {
  private String tenant;
  private String connector;

  /**
   * Explicitly marked, so Jackson uses this constructor even though creator auto-detection is
   * turned off.
   */
  @JsonCreator
  public TenantStateId(@JsonProperty("tenant") String tenant,
      @JsonProperty("connector") String connector) {
    this.tenant = tenant;
    this.connector = connector;
  }

  /**
   * Parses the form toString writes: c1@t1 gives connector c1 and tenant t1. Any other part count,
   * such as no @ at all or a@b@c, leaves both fields null, and a null argument throws
   * NullPointerException.
   */
  public TenantStateId(String combinedId) {
    final String[] parts = combinedId.split("@");
    if (parts.length == 2) {
      this.connector = parts[0];
      this.tenant = parts[1];
    }
  }

  public String getTenant() {
    return tenant;
  }

  public void setTenant(String tenant) {
    this.tenant = tenant;
  }

  public String getConnector() {
    return connector;
  }

  public void setConnector(String connector) {
    this.connector = connector;
  }

  @Override
  public String toString() {
    return connector + "@" + tenant;
  }

  @Override
  public int compareTo(@NotNull TenantStateId otherObject) {
    // Orders by connector first, then tenant; CompareToBuilder ranks null below non-null, so ids
    // with null fields sort first.
    return new CompareToBuilder()
            .append(this.connector, otherObject.connector)
            .append(this.tenant, otherObject.tenant)
            .toComparison();
  }

  @Override
  public boolean equals(Object obj) {
    if ((obj == null) || !(obj instanceof TenantStateId)) {
      return false;
    }
    if (this == obj) {
      return true;
    }

    TenantStateId otherObject = (TenantStateId) obj;
    return new EqualsBuilder()
            .append(this.connector, otherObject.connector)
            .append(this.tenant, otherObject.tenant)
            .isEquals();
  }

  @Override
  public int hashCode()
  {
    return new HashCodeBuilder()
            .append(this.connector)
            .append(this.tenant)
            .toHashCode();
  }
}
