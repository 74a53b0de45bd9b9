/*
 * Base JSON model of a resource's details. On reading, the type property picks the concrete
 * subclass by matching one of the listed names. The fields hold identity, icon, integer activation
 * and approval codes, launch data and per-device state. Boolean flags are stored as nullable
 * Booleans and read as false when unset. The derived checks compare the integer codes against
 * ActivationState and ApprovalPolicy values, and compareTo orders resources by name, ignoring
 * case.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Extra JSON properties are skipped. The type property must hold one of the names below, for
 * example SAAS for SaaSResourceDetails, or Jackson has no subclass to build.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
               @JsonSubTypes.Type(value = SaaSResourceDetails.class, name = "SAAS"),
               @JsonSubTypes.Type(value = ThinAppPackageResourceDetails.class, name = "THINAPP"),
               @JsonSubTypes.Type(value = AppVPackageResourceDetails.class, name = "APPV"),
               @JsonSubTypes.Type(value = DataResourceDetails.class, name = "DATA"),
               @JsonSubTypes.Type(value = XenAppResourceDetails.class, name = "XENAPP"),
               @JsonSubTypes.Type(value = ViewPoolResourceDetails.class, name = "VIEW"),
               @JsonSubTypes.Type(value = ViewAppResourceDetails.class, name = "VIEWAPP"),
               @JsonSubTypes.Type(value = XenAppDeliveryGroupResourceDetails.class, name = "XENAPPDELIVERYGROUP"),
               @JsonSubTypes.Type(value = DesktoneDesktopResourceDetails.class, name = "DESKTONEDESKTOP"),
               @JsonSubTypes.Type(value = DesktoneApplicationResourceDetails.class, name = "DESKTONEAPPLICATION"),
              })
public abstract class ResourceDetails implements Comparable<ResourceDetails> {

   @JsonProperty
   private String version;

   @JsonProperty
   private String type;

   @JsonProperty
   private String subType;

   @JsonProperty
   private String id;

   @JsonProperty
   private String name;

   @JsonProperty
   private String description;

   // iconId has no @JsonProperty and its getter is @JsonIgnore, so it is kept out of the JSON.
   private Integer iconId;

   @JsonProperty
   private byte[] icon;

   @JsonProperty
   private String iconUrl;

   // see horizon-common components.entitlements.ActivationState
   @JsonProperty
   private Integer activationState;

   // see horizon-common components.entitlements.ApprovalPolicy
   @JsonProperty
   private Integer approvalPolicy;

   @JsonProperty
   private String launchUrl;

   @JsonProperty
   private ResourceDetailsPref resourceDetailsPref;

   @Nullable
   @JsonProperty
   private String approvalResponse = null;

   // error, needSetup and inProgress are nullable so JSON can omit them; their getters return
   // false for null, and their setters take a primitive, so once set they are never null again.
   @Nullable
   @JsonProperty
   private Boolean error;

   @Nullable
   @JsonProperty
   private Boolean needSetup;

   @Nullable
   @JsonProperty
   private Boolean inProgress;

   // Read through isPerDevice(), which treats null as false, and written through setPerDevice.
   @JsonProperty
   private Boolean isPerDevice;

   @Nullable
   @JsonProperty
   private Map<String, DeviceState> deviceStateMap;

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public byte[] getIcon() {
      return icon;
   }

   public void setIcon(byte[] icon) {
      // Stores a copy, so later changes to the caller's array do not reach this object; getIcon
      // returns the stored array itself, not a copy.
      this.icon = (icon != null) ? icon.clone() : null;
   }

   @JsonIgnore
   public Integer getIconId() {
      return iconId;
   }

   public void setIconId(Integer iconId) {
      this.iconId = iconId;
   }

   public String getIconUrl() {
      return iconUrl;
   }

   public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
   }

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }

   public String getSubType() {
      return subType;
   }

   public void setSubType(String subType) {
      this.subType = subType;
   }

   public Integer getActivationState() {
      return activationState;
   }

   public void setActivationState(Integer activationState) {
      this.activationState = activationState;
   }

   public Integer getApprovalPolicy() {
      return approvalPolicy;
   }

   public void setApprovalPolicy(Integer approvalPolicy) {
      this.approvalPolicy = approvalPolicy;
   }


   public String getLaunchUrl() {
      return launchUrl;
   }

   public void setLaunchUrl(String launchUrl) {
      this.launchUrl = launchUrl;
   }

   public boolean isInProgress() {
      return inProgress != null && inProgress;
   }

   public void setInProgress(boolean inProgress) {
      this.inProgress = inProgress;
   }

   public boolean isError() {
      return error != null && error;
   }

   public void setError(boolean error) {
      this.error = error;
   }

   public boolean isNeedSetup() {
      return needSetup != null && needSetup;
   }

   public void setNeedSetup(boolean needSetup) {
      this.needSetup = needSetup;
   }

   public String getApprovalResponse() {
      return approvalResponse;
   }

   public void setApprovalResponse(String approvalResponse) {
      this.approvalResponse = approvalResponse;
   }

   @JsonIgnore
   public boolean isActivated() {
      // Requires activationState to be set: the Integer is unboxed for ==, and a null value throws
      // NullPointerException.
      return ActivationState.activated.getIntValue() == activationState;
   }

   @JsonIgnore
   public boolean isNeedApproval() {
      // True only for an External policy on a resource not yet activated. approvalPolicy is
      // unboxed and must be non-null; because && short-circuits, activationState is read only when
      // the policy matches.
      return approvalPolicy == ApprovalPolicy.External.getIntValue() && !isActivated();
   }

   @JsonIgnore
   public boolean isRequested() {
      // Awaiting activation means requested; like isActivated, this throws on a null
      // activationState.
      return ActivationState.awaitingActivation.getIntValue() == activationState;
   }

   @JsonIgnore
   public boolean isDeclined() {
      // True when activation was denied; a null activationState throws here as well.
      return ActivationState.deniedActivation.getIntValue() == activationState;
   }

   public boolean isPerDevice() {
      return isPerDevice != null && isPerDevice;
   }

   public void setPerDevice(boolean perDevice) {
      isPerDevice = perDevice;
   }

   public Map<String, DeviceState> getDeviceStateMap() {
      return deviceStateMap;
   }

   public void setDeviceStateMap(Map<String, DeviceState> deviceStateMap) {
      this.deviceStateMap = deviceStateMap;
   }

   public ResourceDetailsPref getResourceDetailsPref() {
      return resourceDetailsPref;
   }

   public void setResourceDetailsPref(ResourceDetailsPref resourceDetailsPref) {
      this.resourceDetailsPref = resourceDetailsPref;
   }

   @Override
   public int compareTo(ResourceDetails ai) {
      // Orders by name ignoring case, with null names first. For example, names null, "beta" and
      // "Alpha" sort as null, "Alpha", "beta", since compareToIgnoreCase("Alpha", "beta") is
      // negative.
      String a = this.getName();
      String b = ai.getName();
      if (a == null && b == null)
         return 0;
      if (a == null)
         return -1;
      if (b == null)
         return 1;
      // Names that differ only in case compare as 0.
      return a.compareToIgnoreCase(b);
   }

}
