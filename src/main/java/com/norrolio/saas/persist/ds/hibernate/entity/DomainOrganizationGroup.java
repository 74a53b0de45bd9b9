/*
 * Serializable holder that maps a string key to a list of OrganizationGroup values;
 * DomainOrganizationGroups stores it as JSON through DomainOrganizationGroupType.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.common.OrganizationGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainOrganizationGroup implements Serializable {

    Map<String, List<OrganizationGroup>> domainGroupMaps = new HashMap<>();

    public DomainOrganizationGroup() {

    }

    public DomainOrganizationGroup(Map<String, List<OrganizationGroup>> domainGroupMaps) {
        this.domainGroupMaps = domainGroupMaps;
    }

    public Map<String, List<OrganizationGroup>> getDomainGroupMaps() {
        return domainGroupMaps;
    }

    public void setDomainGroupMaps(
            Map<String, List<OrganizationGroup>> domainGroupMaps) {
        this.domainGroupMaps = domainGroupMaps;
    }

    @Override
    public String toString() {
        // Writes each entry as key=value, adding a comma before every entry but the first, inside
        // brackets, e.g. DomainOrganizationGroup[d1=[g]]; entry order follows the map's iteration,
        // which is unspecified for a HashMap.
        StringBuilder buff =  new StringBuilder("DomainOrganizationGroup[");
        int i=0;
        for (Map.Entry entry: this.domainGroupMaps.entrySet()) {
            if (i++>0) {
                buff.append(",");
            }
            buff.append(entry.getKey()).append("=").append(entry.getValue());
        }
        buff.append("]");
        return buff.toString();
    }
}
