/*
 * Describes one account as exchanged in JSON: its id, name, enabled flag, email, region, tier,
 * instance limit, type, URLs, company, parent id, status, redirect target and label, and an
 * optional auth provider. Unknown JSON properties are ignored, and several fields use snake_case
 * JSON names such as "max_instances" and "redirect_url". Fields marked @NotNull fail bean
 * validation when null, while @Nullable only documents that null is allowed.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrameAccountTO implements Serializable {

  @Nullable
  private String id;
  @NotNull
  private String name;
  /**
   * enabled stays true unless the JSON or a setter sets it to false.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  private boolean enabled = true;
  @NotNull
  private String email;
  @NotNull
  private String region;
  @NotNull
  private String tier;
  /**
   * Maps the JSON property "max_instances"; a missing value leaves the int at 0.
   */
  @JsonProperty("max_instances")
  private int maxInstances;
  /**
   * frameAccountType and dashboardBaseUrl carry no validation and keep their Java names in JSON.
   */
  private String frameAccountType;
  private String dashboardBaseUrl;
  /**
   * May be null; it is read from and written to "team_url".
   */
  @JsonProperty("team_url")
  @Nullable
  private String teamUrl;
  @NotNull
  private String company;
  /**
   * Jackson reads this from a standard UUID string, and a badly formed one fails deserialization.
   */
  @Nullable
  private UUID parentUuid;
  @NotNull
  private String status;
  @NotNull
  @JsonProperty("redirect_url")
  private String redirectURL;

  /**
   * Holds a fixed default label when no "redirect_label" is given; the constraint still rejects an
   * explicit null.
   */
  @NotNull
  @JsonProperty("redirect_label")
  private String redirectLabel = "Return to Workspace One";

  /**
   * Optional auth provider settings, nested in JSON as their own object.
   */
  @Nullable
  private FrameAuthProvider frameAuthProvider;

  public String getName() {
    return name;
  }

  public void setName(@NotNull String name) {
    this.name = name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(@NotNull String email) {
    this.email = email;
  }

  public int getMaxInstances() {
    return maxInstances;
  }

  public void setMaxInstances(int maxInstances) {
    this.maxInstances = maxInstances;
  }

  public String getFrameAccountType() {
    return frameAccountType;
  }

  public void setFrameAccountType(String frameAccountType) {
    this.frameAccountType = frameAccountType;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(@NotNull String region) {
    this.region = region;
  }

  public String getTeamUrl() {
    return teamUrl;
  }

  public void setTeamUrl(@Nullable String teamUrl) {
    this.teamUrl = teamUrl;
  }

  public String getTier() {
    return tier;
  }

  public void setTier(@NotNull String tier) {
    this.tier = tier;
  }

  public String getId() {
    return id;
  }

  public void setId(@Nullable String id) {
    this.id = id;
  }

  public UUID getParentUuid() {
    return parentUuid;
  }

  public void setParentUuid(@Nullable UUID uuid) {
    this.parentUuid = uuid;
  }

  public FrameAuthProvider getFrameAuthProvider() {
    return frameAuthProvider;
  }

  public void setFrameAuthProvider(@Nullable FrameAuthProvider frameAuthProvider) {
    this.frameAuthProvider = frameAuthProvider;
  }

  public String getDashboardBaseUrl() {
    return dashboardBaseUrl;
  }

  public void setDashboardBaseUrl(String dashboardBaseUrl) {
    this.dashboardBaseUrl = dashboardBaseUrl;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(@NotNull String company) {
    this.company = company;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(@NotNull String status) {
    this.status = status;
  }

  public String getRedirectURL() {
    return redirectURL;
  }

  public void setRedirectURL(@NotNull String redirectURL) {
    this.redirectURL = redirectURL;
  }

  public String getRedirectLabel() {
    return redirectLabel;
  }

  public void setRedirectLabel(@NotNull String redirectLabel) {
    this.redirectLabel = redirectLabel;
  }

}
