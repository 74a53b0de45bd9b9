/*
 * Jackson target for a Resources object, exposing its Workspaces array as a list; unknown
 * properties are ignored.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchResources {

    @JsonProperty("Workspaces")
    private List<AirWatchWorkspace> workspaces;

    public List<AirWatchWorkspace> getWorkspaces() {
        return workspaces;
    }
}
