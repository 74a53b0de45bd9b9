/*
 * Holds the id, name and organization name of an identity provider as bean properties.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The identity provider that an activation code was issued for.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdpActivationDetails {

    /**
     * Unlike the string ids in the other entities, this id is a boxed Integer, and it stays null
     * when it is absent.
     */
    private Integer id;
    private String name;
    private String orgName;

    public IdpActivationDetails() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

}
