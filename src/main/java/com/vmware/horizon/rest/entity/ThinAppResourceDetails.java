/*
 * Holds the same seven fields as ThinAppApplication, under a separate type for a user's resource
 * details; values are set and read through the paired accessors, and the class binds to XML as a
 * root element and to JSON, ignoring unknown JSON properties on read.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One application inside a ThinApp package, as a user's resource details show it.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThinAppResourceDetails {

    private String name;
    private String description;
    private String guid;
    private String launchUrl;
    private String appExePath;
    private String appFile;
    /**
     * Boxed, so the icon id is null when the payload has none rather than zero.
     */
    private Integer iconId;

    /**
     * Left empty so JSON and XML binding can construct the object before calling the setters.
     */
    public ThinAppResourceDetails() {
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public String getAppExePath() {
        return appExePath;
    }

    public void setAppExePath(String appExePath) {
        this.appExePath = appExePath;
    }

    public String getAppFile() {
        return appFile;
    }

    public void setAppFile(String appFile) {
        this.appFile = appFile;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

}
