/*
 * Bundles the dry-run results for applications, desktops and entitlements into one JSON object
 * built on JsonBase.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.connector.admin.controller.json.JsonBase;

public class ResourceSyncDryRunResult extends JsonBase {

  private AppDryRunResult appDryRunResult;
  private DesktopDryRunResult desktopDryRunResult;
  private EntitlementDryRunResult entitlementDryRunResult;

  /**
   * Creates an empty result of each kind up front, so every getter returns a non-null object
   * unless a setter later replaces one with null.
   */
  public ResourceSyncDryRunResult() {
    super();
    appDryRunResult = new AppDryRunResult();
    desktopDryRunResult = new DesktopDryRunResult();
    entitlementDryRunResult = new EntitlementDryRunResult();
  }

  public AppDryRunResult getAppDryRunResult() {
    return appDryRunResult;
  }

  public void setAppDryRunResult(AppDryRunResult appDryRunResult) {
    this.appDryRunResult = appDryRunResult;
  }

  public DesktopDryRunResult getDesktopDryRunResult() {
    return desktopDryRunResult;
  }

  public void setDesktopDryRunResult(DesktopDryRunResult desktopDryRunResult) {
    this.desktopDryRunResult = desktopDryRunResult;
  }

  public EntitlementDryRunResult getEntitlementDryRunResult() {
    return entitlementDryRunResult;
  }

  public void setEntitlementDryRunResult(EntitlementDryRunResult entitlementDryRunResult) {
    this.entitlementDryRunResult = entitlementDryRunResult;
  }
}
