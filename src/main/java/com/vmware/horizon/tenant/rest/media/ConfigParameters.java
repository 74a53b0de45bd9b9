/*
 * Listing media for a list of ConfigParameter items; the public constructor relies on the
 * inherited setItems to store the list.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of config parameters.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConfigParameters extends AbstractListingMedia<ConfigParameter> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.config.list"
                                                 + "+json";

    /**
     * Protected so that subclasses such as TenantConfigResponse can chain to it; the item list is
     * left unset here.
     */
    protected ConfigParameters() {
    }

    public ConfigParameters(List<ConfigParameter> items) {
        this();
        setItems(items);
    }
}
