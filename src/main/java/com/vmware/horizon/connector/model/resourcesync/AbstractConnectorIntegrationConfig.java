/*
 * Adds the settings shared by connector-based integrations to the base config: an activation
 * policy, a non-empty list of connector names, a sync schedule and an optional idp id, with
 * bean-validation rules on the first three. Jackson records the concrete subclass in a "__type"
 * property, so a stored config reads back as the right type.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.connector.model.SyncSchedule;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotEmpty;

@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, include = JsonTypeInfo.As.PROPERTY, property = "__type")
public class AbstractConnectorIntegrationConfig extends AbstractIntegrationConfig {

  @NotNull(message = "resourceSync.profile.integration.activationPolicy.notNull")
  private ActivationPolicy activationPolicy;

  @NotEmpty(message = "resourceSync.profile.integration.connectors.notEmpty")
  private List<String> connectors;

  @NotNull(message = "resourceSync.profile.integration.syncSchedule.notNull")
  private SyncSchedule syncSchedule;

  @Nullable
  private Integer idpId;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AbstractConnectorIntegrationConfig that = (AbstractConnectorIntegrationConfig) o;
    // Two configs are equal when they are the same class and have equal activation policy,
    // connector list (same names in the same order) and sync schedule.
    return new EqualsBuilder()
        .append(activationPolicy, that.activationPolicy)
        .append(connectors, that.connectors)
        .append(syncSchedule, that.syncSchedule)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // HashCodeBuilder requires odd seeds such as 17 and 37; it hashes the same three fields that
    // equals compares, so the two stay consistent.
    return new HashCodeBuilder(17, 37)
        .append(activationPolicy)
        .append(connectors)
        .append(syncSchedule)
        .toHashCode();
  }

  public ActivationPolicy getActivationPolicy() {
    return activationPolicy;
  }

  public void setActivationPolicy(ActivationPolicy activationPolicy) {
    this.activationPolicy = activationPolicy;
  }

  public List<String> getConnectors() {
    return connectors;
  }

  public void setConnectors(List<String> connectors) {
    this.connectors = connectors;
  }

  public SyncSchedule getSyncSchedule() {
    return syncSchedule;
  }

  public void setSyncSchedule(SyncSchedule syncSchedule) {
    this.syncSchedule = syncSchedule;
  }

  public Integer getIdpId() {
    return idpId;
  }

  public void setIdpId(Integer idpId) {
    this.idpId = idpId;
  }

}
