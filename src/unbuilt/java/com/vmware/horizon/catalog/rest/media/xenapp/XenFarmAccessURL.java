/*
 * Describes how clients reach a farm: its UUID, version, primary broker, client access URL and
 * port, a NetScaler flag and an optional profile ID, with JAXB annotations binding it to an XML
 * namespace. Sorting looks only at the UUID, while equality and hash code compare every field by
 * reflection. So two entries with the same UUID compare as 0 yet may still be unequal.
 */
package com.vmware.horizon.catalog.rest.media.xenapp;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlRootElement(namespace= "http://vendor.example/hws/v2.0")
@XmlType(namespace="http://vendor.example/hws/v2.0")
public class XenFarmAccessURL implements Comparable<XenFarmAccessURL> {
	
	/**
	 * Standard HTTPS port, with the HTTP variant on the next line using 80; both are boxed so they
	 * can be assigned directly to the Integer port field.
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
	/**
	 * A primitive boolean, so it is false until set; because the accessors are getIsNetScaler and
	 * setIsNetScaler, the bean property name keeps the "is" prefix.
	 */
	private boolean isNetScaler;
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
		return this.isNetScaler;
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

	@Override
	public int compareTo(XenFarmAccessURL xenFarmAccessURL) {
		// Uses natural String order of the UUIDs, for example "a1" before "b0"; a null UUID on
		// either side throws NullPointerException.
		return getXenFamUUID().compareTo(xenFarmAccessURL.getXenFamUUID());
	}
	
	@Override
	public boolean equals(Object o) {
		return EqualsBuilder.reflectionEquals(this, o);
	}
	
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
