/*
 * Wraps a list of catalog resources for binding.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The catalog resources of a tenant.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Resources {

    /**
     * Null until set, since nothing initializes it, so callers must handle a missing list.
     */
    private List<Resource> resources;

    public Resources() {
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

}
