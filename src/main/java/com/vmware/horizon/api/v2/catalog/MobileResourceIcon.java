package com.vmware.horizon.api.v2.catalog;

/**
 * One icon of a mobile application, of a given resolution type.
 */
public class MobileResourceIcon {

  private MobileIconType iconType;
  private String url;

  public MobileIconType getIconType() {
    return iconType;
  }

  public void setIconType(MobileIconType iconType) {
    this.iconType = iconType;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
