/*
 * Carries a list of tenant ID strings as a media type with its own content type. The list is kept
 * by reference from the constructor and returned unchanged by the getter.
 */
package com.vmware.horizon.system.tuning.calculator;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a list of tenant IDs.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantList extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.tuning.tenants.list+json";

    /**
     * No setter exists, so this is set only by the list constructor and stays null after the
     * no-argument one.
     */
    private List<String> tenantIds;

    public TenantList() {
        super();
    }

    public TenantList(List<String> tenantIds) {
        super();
        this.tenantIds = tenantIds;
    }

    public List<String> getTenantIds() {
        return tenantIds;
    }
}
