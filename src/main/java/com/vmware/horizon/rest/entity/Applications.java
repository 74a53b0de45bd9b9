/*
 * Wraps a list of applications together with one version string, so both travel as a single body.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A page of catalog applications with the ETag it was read under.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Applications {

    private String version;
    /**
     * Declared with the base Application type and left null until set, so callers must handle a
     * missing list.
     */
    private List<Application> applications;

    public Applications() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Application> getApplications() {
        return applications;
    }

    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

}
