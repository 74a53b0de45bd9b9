/*
 * Holds the JSON-mapped details of a mobile app resource that is referred to by its install URL
 * and app id, with its OS type, minimum API level and device compatibility. The full constructor
 * fills every field and stamps the inherited type with TYPE, while plain getters and setters
 * expose each field for Jackson and callers.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReferredMobileApplicationResourceDetails extends ResourceDetails implements Serializable {

    @JsonProperty("installUrl")
    private String installUrl;

    @JsonProperty("appId")
    private String appId;

    @JsonProperty("osType")
    private OsType osType;

    @JsonProperty("minApiLevel")
    private String minApiLevel;

    @JsonProperty("deviceCompatibility")
    private MobileDeviceCompatibility deviceCompatibility;

    /**
     * Type tag written by the full constructor; its text matches the REFERRED_MOBILE_APP constant
     * of UserResourceType.
     */
    public static final String TYPE = "REFERRED_MOBILE_APP";

    /**
     * Leaves every field null and does not call setType, so Jackson can instantiate the class and
     * fill fields afterwards.
     */
    protected ReferredMobileApplicationResourceDetails() {
    }

    public ReferredMobileApplicationResourceDetails(String appId, String installUrl,
    		OsType osType, String minApiLevel, MobileDeviceCompatibility deviceCompatibility) {
    	
    	this.appId = appId;
    			
    	this.installUrl = installUrl;
    	
    	this.osType = osType;
    	
    	this.minApiLevel = minApiLevel;
    	
    	this.deviceCompatibility = deviceCompatibility;
    	
        // Set last, after the fields, so each instance built this way carries the
        // referred-mobile-app type tag.
        setType(TYPE);
    }
    
    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
    
    public OsType getOsType() {
        return osType;
    }

    public void setOsType(OsType osType) {
        this.osType = osType;
    }
    
    public String getMinApiLevel() {
        return minApiLevel;
    }

    public void setMinApiLevel(String minApiLevel) {
        this.minApiLevel = minApiLevel;
    }
    
    public MobileDeviceCompatibility getDeviceCompatibility() {
        return deviceCompatibility;
    }

    public void setDeviceCompatibility(MobileDeviceCompatibility deviceCompatibility) {
        this.deviceCompatibility = deviceCompatibility;
    }
}
