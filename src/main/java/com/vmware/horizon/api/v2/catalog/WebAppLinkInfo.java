package com.vmware.horizon.api.v2.catalog;

import com.vmware.horizon.api.v2.catalog.validation.ValidWebAppLinkTypeInfo;

/**
 * A web application reached by a plain link to its target URL.
 */
@ValidWebAppLinkTypeInfo
public class WebAppLinkInfo extends AuthInfo {

  private String targetUrl;

  public String getTargetUrl() {
    return targetUrl;
  }

  public void setTargetUrl(String targetUrl) {
    this.targetUrl = targetUrl;
  }
}
