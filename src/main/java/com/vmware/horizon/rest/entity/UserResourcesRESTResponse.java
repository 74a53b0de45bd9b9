/*
 * Extends RESTResponse with a list of ResourceDetails and a count, each left out of JSON output
 * while null.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

/**
 * The resources a user may launch, as the user-resources endpoint answers them.
 */
public class UserResourcesRESTResponse extends RESTResponse {

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    List<ResourceDetails> resources;

    /**
     * Stored as given and never computed from resources, so it can differ from resources.size()
     * unless the caller sets it to match.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    Integer count;

    public UserResourcesRESTResponse() {
        super();
    }

    /**
     * Passes success, status and message to the parent constructor, then stores the list by
     * reference and the count as given.
     */
    public UserResourcesRESTResponse(Boolean success, Integer status, String message, List<ResourceDetails> resources,
                                     Integer count) {
        super(success, status, message);
        this.resources = resources;
        this.count = count;
    }

    public List<ResourceDetails> getResources() {
        return resources;
    }

    public void setResources(List<ResourceDetails> resources) {
        this.resources = resources;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
