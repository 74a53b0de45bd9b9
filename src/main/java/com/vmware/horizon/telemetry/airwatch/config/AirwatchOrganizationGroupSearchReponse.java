/*
 * Binds an AirWatch organization-group search response: the "OrganizationGroups" array becomes a
 * list of AirwatchOrganizationGroup and "Total" becomes an int. Unknown keys are ignored on read,
 * and a null list is omitted on write.
 */
package com.vmware.horizon.telemetry.airwatch.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirwatchOrganizationGroupSearchReponse {

    private List<AirwatchOrganizationGroup> organizationGroups;
    /**
     * Because total is a primitive, it reads as 0 when "Total" is absent and is always written,
     * since NON_NULL drops only null values.
     */
    private int total;

    @JsonProperty("OrganizationGroups")
    public List<AirwatchOrganizationGroup> getGroups() {
        return organizationGroups;
    }

    public void setGroups(List<AirwatchOrganizationGroup> groups) {
        this.organizationGroups = groups;
    }

    @JsonProperty("Total")
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
