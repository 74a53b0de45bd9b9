/*
 * Holds a flat, JSON-mappable snapshot of one pod's settings: its GUID, broker list, smart card,
 * certificate SSO, cloud and local-entitlement flags, and the SAML name ID format and value
 * template. An instance comes either from the no-argument constructor plus setters, which Jackson
 * can use while skipping unknown properties, or from the ViewPod constructor. The static
 * FROM_VIEW_POD function wraps that constructor for use in Guava-style transforms. No ViewPod
 * supplies the resource sync profile id, so it must be set separately.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Function;

import java.util.List;

import javax.annotation.Nonnull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PodConfig {

    /**
     * Holds the same list object the source pod holds, so changes to the contents of either list
     * show in both.
     */
    private List<ViewBroker> brokers;

    private boolean smartCardEnabled;
    private String viewPodGUID;
    private boolean certificateSSOEnabled;
    private boolean isCloudPod;
    /**
     * Defaults to true, so a config deserialized without this property still reads as marked.
     */
    private boolean isMarkedForLocalEntitlementSync = true;
    /**
     * These defaults apply only on the no-argument path; the ViewPod constructor overwrites both,
     * even with null.
     */
    private String nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    private String nameIDValue = "${user.userPrincipalName}";

    /**
     * Stays null until setResourceSyncProfileId is called; neither constructor assigns it.
     */
    private Integer resourceSyncProfileId = null;

    public PodConfig() {
    }

    /**
     * Copies eight settings through the setters; viewPod must be non-null, since its getters are
     * called directly.
     */
    public PodConfig(ViewPod viewPod) {
        setViewPodGUID(viewPod.getViewPodGUID());
        setBrokers(viewPod.getBrokers());
        setSmartCardEnabled(viewPod.isSmartCardEnabled());
        setCertificateSSOEnabled(viewPod.isCertificateSSOEnabled());
        setIsCloudPod(viewPod.isCloudPod());
        setIsMarkedForLocalEntitlementSync(viewPod.isMarkedForLocalEntitlementSync());
        setNameIDFormat(viewPod.getNameIDFormat());
        setNameIDValue(viewPod.getNameIDValue());
    }

    /**
     * Keeps no state, so one shared instance can map any number of pods; each call builds a new
     * PodConfig.
     */
    public static Function<ViewPod, PodConfig> FROM_VIEW_POD = new Function<ViewPod, PodConfig>() {
        @Override
        public PodConfig apply(@Nonnull ViewPod from) {
            return new PodConfig(from);
        }
    };

    public void setSmartCardEnabled(boolean isEnabled) {
        this.smartCardEnabled = isEnabled;
    }

    public boolean isSmartCardEnabled() {
        return smartCardEnabled;
    }

    public List<ViewBroker> getBrokers() {
        return brokers;
    }

    public void setBrokers(List<ViewBroker> brokers) {
        this.brokers = brokers;
    }

    public String getViewPodGUID() {
        return viewPodGUID;
    }

    public void setViewPodGUID(String viewPodGUID) {
        this.viewPodGUID = viewPodGUID;
    }

    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
    }

    public boolean isCloudPod() {
        return isCloudPod;
    }

    public void setIsCloudPod(boolean isCloudPod) {
        this.isCloudPod = isCloudPod;
    }

    public boolean isMarkedForLocalEntitlementSync() {
        return isMarkedForLocalEntitlementSync;
    }

    public void setIsMarkedForLocalEntitlementSync(boolean isMarkedForLocalEntitlementSync) {
        this.isMarkedForLocalEntitlementSync = isMarkedForLocalEntitlementSync;
    }

    public String getNameIDFormat() {
        return nameIDFormat;
    }

    public void setNameIDFormat(String nameIDFormat) {
        this.nameIDFormat = nameIDFormat;
    }

    public String getNameIDValue() {
        return nameIDValue;
    }

    public void setNameIDValue(String nameIDValue) {
        this.nameIDValue = nameIDValue;
    }

    public Integer getResourceSyncProfileId() {
        return resourceSyncProfileId;
    }

    public void setResourceSyncProfileId(Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
    }
}
