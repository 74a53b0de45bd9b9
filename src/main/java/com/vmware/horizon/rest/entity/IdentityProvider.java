/*
 * Mutable holder for an identity provider's id, name, version, profile and organization name,
 * mapped as an XML root element and read from JSON with unknown properties dropped, so extra
 * fields in input don't fail parsing.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Identity provider of a tenant. The profile names the subclass (see Utils.convertToIdp).
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityProvider {

    private String id;
    private String name;
    private String version;
    private String profile;
    private String orgName;

    /**
     * JAXB and Jackson need this no-argument constructor to create the object before filling
     * fields through the setters.
     */
    public IdentityProvider() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * No check is made; null or any string is stored as given.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

}
