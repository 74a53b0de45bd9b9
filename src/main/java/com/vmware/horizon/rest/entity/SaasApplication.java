/*
 * Application subtype for SAAS entries that adds a launch URL; the constructor sets type to "SAAS"
 * through the inherited setType.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SaasApplication extends Application implements Serializable {

    private static final long serialVersionUID = 1L;

    public static String TYPE = "SAAS";

    /**
     * Kept separately from any launch URL the parent class may hold.
     */
    private String launchUrl;

    public SaasApplication() {
        setType(TYPE);
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }
}
