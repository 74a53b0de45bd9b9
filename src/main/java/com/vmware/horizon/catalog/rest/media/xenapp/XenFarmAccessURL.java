/*
 * Describes how a client reaches one XenFarm: farm identity, version, primary broker, access URL
 * and port, a NetScaler preference and a profile id. Instances sort by the farm UUID string alone,
 * while equality and hashing compare every field by reflection, so two objects with the same UUID
 * but different ports compare as 0 yet are not equal.
 */
package com.vmware.horizon.catalog.rest.media.xenapp;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenFarmAccessURL implements Comparable<XenFarmAccessURL>{

    /**
     * 443 is the standard HTTPS port and 80 below the standard HTTP port; neither is assigned to
     * xenFarmClientAccessPort in this class, so that boxed field stays null until
     * setXenFarmClientAccessPort is called.
     */
    public static final Integer DEFAULT_CLIENT_ACCESS_PORT = 443;
    public static final Integer DEFAULT_HTTP_CLIENT_ACCESS_PORT = 80;

    @Nonnull
    private String xenFamUUID;

    @Nonnull
    private String xenFarmVersion;

    @Nonnull
    private String xenFarmPrimaryBroker;

    @Nonnull
    private String xenFarmClientAccessURL;

    @Nonnull
    private Integer xenFarmClientAccessPort;

    // this flag can be used to indicate that a client should prefer using the NetScaler gateway
    private boolean isNetScaler;

    // profile id assigned for a XenFarm
    private Integer profileId;

    @Nonnull
    public String getXenFamUUID() {
        return xenFamUUID;
    }

    public void setXenFamUUID(@Nonnull String xenFamUUID) {
        this.xenFamUUID = xenFamUUID;
    }

    @Nonnull
    public String getXenFarmVersion() {
        return xenFarmVersion;
    }

    public void setXenFarmVersion(@Nonnull String xenFarmVersion) {
        this.xenFarmVersion = xenFarmVersion;
    }

    @Nonnull
    public String getXenFarmPrimaryBroker() {
        return xenFarmPrimaryBroker;
    }

    public void setXenFarmPrimaryBroker(@Nonnull String xenFarmPrimaryBroker) {
        this.xenFarmPrimaryBroker = xenFarmPrimaryBroker;
    }

    @Nonnull
    public String getXenFarmClientAccessURL() {
        return xenFarmClientAccessURL;
    }

    public void setXenFarmClientAccessURL(@Nonnull String xenFarmClientAccessURL) {
        this.xenFarmClientAccessURL = xenFarmClientAccessURL;
    }

    @Nonnull
    public Integer getXenFarmClientAccessPort() {
        return xenFarmClientAccessPort;
    }

    public void setXenFarmClientAccessPort(@Nonnull Integer xenFarmClientAccessPort) {
        this.xenFarmClientAccessPort = xenFarmClientAccessPort;
    }

    public boolean getIsNetScaler() {
        return isNetScaler;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public void setIsNetScaler(boolean isNetScaler) {
        this.isNetScaler = isNetScaler;
    }

    /**
     * default comparator
     */
    @Override
    public int compareTo(XenFarmAccessURL xenFarmAccessURL) {
        // Orders by lexicographic comparison of the UUID strings, so "a1" sorts before "b0"; a
        // null UUID on either object throws NullPointerException.
        return getXenFamUUID().compareTo(xenFarmAccessURL.getXenFamUUID());
    }

    /**
     * Default equals implementation using an apache utility.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        // reflectionEquals compares every non-static, non-transient field declared here, including
        // isNetScaler and profileId, and returns false for null or an object of an unrelated
        // class.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    /**
     * Default hashCode implementation using an apache utility.
     *
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same reflected fields that equals compares, so equal objects get equal hash
        // codes; changing any field after the object is placed in a hash-based collection changes
        // its hash.
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
