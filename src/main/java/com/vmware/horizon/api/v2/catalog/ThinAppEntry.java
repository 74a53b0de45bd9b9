/*
 * Holds the seven properties of one application entry as plain mutable values, each read and
 * written only through its own getter and setter, with nothing checked on the way in.
 */
package com.vmware.horizon.api.v2.catalog;

/**
 * One application entry point of a virtualized application package.
 */
public class ThinAppEntry {

  private String name;
  private String description;
  private String guid;
  private String launchUrl;
  private String exePath;
  private String appFile;
  /**
   * Integer rather than int, so an entry without this value keeps null instead of 0; unboxing the
   * getter's result into an int then throws NullPointerException.
   */
  private Integer iconId;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getGuid() { return guid; }
  public void setGuid(String guid) { this.guid = guid; }
  public String getLaunchUrl() { return launchUrl; }
  public void setLaunchUrl(String launchUrl) { this.launchUrl = launchUrl; }
  public String getExePath() { return exePath; }
  public void setExePath(String exePath) { this.exePath = exePath; }
  public String getAppFile() { return appFile; }
  public void setAppFile(String appFile) { this.appFile = appFile; }
  public Integer getIconId() { return iconId; }
  public void setIconId(Integer iconId) { this.iconId = iconId; }
}
