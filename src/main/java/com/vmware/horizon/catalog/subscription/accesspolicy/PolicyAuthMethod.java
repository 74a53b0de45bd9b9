package com.vmware.horizon.catalog.subscription.accesspolicy;

/**
 * Object to capture an auth  method and their order when they are part of chained auth methods
 */
public class PolicyAuthMethod {

  /**
   * Both fields are Integer and may be null. Nothing in this class checks that orders are unique
   * or contiguous.
   */
  private Integer authMethoId;
  private Integer authMethodOrder;

  public PolicyAuthMethod() {
  }

  public PolicyAuthMethod(Integer authMethoId, Integer authMethodOrder) {
    this.authMethoId = authMethoId;
    this.authMethodOrder = authMethodOrder;
  }

  public Integer getAuthMethoId() {
    return authMethoId;
  }

  public void setAuthMethoId(Integer authMethoId) {
    this.authMethoId = authMethoId;
  }

  public Integer getAuthMethodOrder() {
    return authMethodOrder;
  }

  public void setAuthMethodOrder(Integer authMethodOrder) {
    this.authMethodOrder = authMethodOrder;
  }
}
