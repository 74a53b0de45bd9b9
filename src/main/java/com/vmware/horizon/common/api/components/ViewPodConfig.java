/*
 * Holds the settings of one pod and its brokers as a mutable bean that Jackson can bind, skipping
 * unknown JSON properties instead of failing. An instance is filled through setters or
 * deserialization, from a legacy v10 ViewPodConfig, or from a connector ViewPod whose ViewBroker
 * entries are each copied into a nested Broker. Identity rests on the pod GUID alone: equals and
 * hashCode ignore every other field, so two configs with the same GUID but different brokers or
 * flags count as the same pod.
 */
package com.vmware.horizon.common.api.components;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.resourcesync.view.ViewBroker;
import com.vmware.horizon.connector.model.resourcesync.view.ViewPod;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewPodConfig {

    /**
     * Per-broker connection and SAML settings; the port starts as "443" and keeps that value only
     * when the no-arg constructor is used and no port is set or deserialized afterwards.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Broker {
        private String fqdn;
        private String adminUrl;
        private String metaDataUrl;
        private String metadata;
        private String certThumbprint;
        private boolean samlEnabled;
        private String distinguishedName;
        private String portNumber = "443";
        private String versionNumber;

        public Broker()  {

        }
        /**
         * Copies every field from the connector model, port included, so a null port from the
         * ViewBroker replaces the "443" default rather than falling back to it.
         */
        public Broker(ViewBroker viewBroker) {
            setFqdn(viewBroker.getFqdn());
            setAdminUrl(viewBroker.getAdminUrl());
            setMetaDataUrl(viewBroker.getMetaDataUrl());
            setMetadata(viewBroker.getMetadata());
            setCertThumbprint(viewBroker.getCertThumbprint());
            setSamlEnabled(viewBroker.getSamlEnabled());
            setDistinguishedName(viewBroker.getDistinguishedName());
            setPortNumber(viewBroker.getPortNumber());
            setVersionNumber(viewBroker.getVersionNumber());
        }

        public String getFqdn() {
            return fqdn;
        }

        public void setFqdn(String fqdn) {
            this.fqdn = fqdn;
        }

        public String getAdminUrl() {
            return adminUrl;
        }

        public void setAdminUrl(String adminUrl) {
            this.adminUrl = adminUrl;
        }

        public String getMetaDataUrl() {
            return metaDataUrl;
        }

        public void setMetaDataUrl(String metaDataUrl) {
            this.metaDataUrl = metaDataUrl;
        }

        public String getMetadata() {
            return metadata;
        }

        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        public String getCertThumbprint() {
            return certThumbprint;
        }

        public void setCertThumbprint(String certThumbprint) {
            this.certThumbprint = certThumbprint;
        }

        public void setSamlEnabled(boolean samlEnabled) {
            this.samlEnabled = samlEnabled;
        }

        public boolean getSamlEnabled() {
            return samlEnabled;
        }

        public String getDistinguishedName() {
            return distinguishedName;
        }

        public void setDistinguishedName(String distinguishedName) {
            this.distinguishedName = distinguishedName;
        }

        public String getPortNumber() {
            return portNumber;
        }

        public void setPortNumber(String portNumber) {
            this.portNumber = portNumber;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }

    /**
     * Null until a setter, deserialization or one of the converting constructors fills it; the
     * no-arg constructor leaves it null.
     */
    private List<Broker> brokers;
    private boolean smartCardEnabled;
    private boolean certificateSSOEnabled;
    private String viewPodGUID;
    private String viewPodName;
    private boolean markedForLocalEntitlementSync;
    private boolean cloudPod;
    /**
     * These defaults survive only the no-arg and legacy constructors; the ViewPod constructor
     * overwrites both name ID fields with whatever the pod carries, null included.
     */
    private String nameIDFormat="urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    private String nameIDValue="${user.userPrincipalName}";
    /**
     * Neither converting constructor sets this, so it stays null unless the setter or
     * deserialization supplies a value.
     */
    private Integer resourceSyncProfileId;


    public ViewPodConfig() {

    }
    /**
     * Stores the broker list returned by the legacy config as is rather than building new Broker
     * objects. Smart card is the inverse of the legacy password flag, so a legacy pod with
     * passwords disabled becomes smart card enabled. The name, other flags and name ID fields keep
     * their field defaults.
     */
    public ViewPodConfig(com.vmware.horizon.common.api.components.view.v10.ViewPodConfig oldViewPodConfig) {
        brokers = oldViewPodConfig.getBrokers();
        setViewPodGUID(oldViewPodConfig.getViewPodGUID());
        setSmartCardEnabled(!oldViewPodConfig.isPasswordEnabled());
    }

    /**
     * Builds a fresh list with one Broker per ViewBroker, in the pod's order, then copies the
     * pod-level flags and name ID settings; the pod name is taken from getViewBroker.
     */
    public ViewPodConfig(ViewPod viewPod) {
        setViewPodGUID(viewPod.getViewPodGUID());
        List<Broker> brokers = new ArrayList<Broker>();
        for (ViewBroker viewBroker : viewPod.getBrokers()) {
            Broker broker = new Broker(viewBroker);
            brokers.add(broker);
        }
        setViewPodName(viewPod.getViewBroker());
        setBrokers(brokers);
        setSmartCardEnabled(viewPod.isSmartCardEnabled());
        setCertificateSSOEnabled(viewPod.isCertificateSSOEnabled());
        setCloudPod(viewPod.isCloudPod());
        setMarkedForLocalEntitlementSync(viewPod.isMarkedForLocalEntitlementSync());
        setNameIDFormat(viewPod.getNameIDFormat());
        setNameIDValue(viewPod.getNameIDValue());
    }

    public void setSmartCardEnabled(boolean isEnabled) {
        this.smartCardEnabled = isEnabled;
    }

    public boolean isSmartCardEnabled() {
        return smartCardEnabled;
    }

    public List<Broker> getBrokers() {
        return brokers;
    }

    public void setBrokers(List<Broker> brokers) {
        this.brokers = brokers;
    }

    public String getViewPodGUID() {
        return viewPodGUID;
    }

    public void setViewPodGUID(String viewPodGUID) {
        this.viewPodGUID = viewPodGUID;
    }

    public String getViewPodName() {
        return viewPodName;
    }

    public void setViewPodName(String viewPodName) {
        this.viewPodName = viewPodName;
    }

    public boolean isMarkedForLocalEntitlementSync() {
        return markedForLocalEntitlementSync;
    }

    public void setMarkedForLocalEntitlementSync(boolean markedForLocalEntitlementSync) {
        this.markedForLocalEntitlementSync = markedForLocalEntitlementSync;
    }

    public boolean isCloudPod() {
        return cloudPod;
    }

    public void setCloudPod(boolean cloudPod) {
        this.cloudPod = cloudPod;
    }

    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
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

    /**
     * Two configs are equal when their GUIDs match; StringUtils.equals also treats two null GUIDs
     * as equal. A null or non-ViewPodConfig argument returns false before the identity check is
     * reached.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ViewPodConfig)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        ViewPodConfig otherViewPodConfig = (ViewPodConfig) o;
        if (StringUtils.equals(viewPodGUID, otherViewPodConfig.viewPodGUID)) {
            return true;
        }
        return false;
    }

    /**
     * Matches equals by hashing only the GUID, giving 0 for a null GUID; since the GUID has a
     * setter, changing it while the config sits in a hash-based collection leaves the entry filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return viewPodGUID == null ? 0 : viewPodGUID.hashCode();
    }

}
