/*
 * Carries a list of XenFarmConfigurationMediaType entries as one REST media type, built from a
 * caller's list through setItems.
 */
package com.vmware.horizon.catalog.rest.media.xenapp;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenFarmConfigurationsMediaType extends AbstractListingMedia<XenFarmConfigurationMediaType> {

    public static final String MEDIA_TYPE_NAME="application/vnd.vmware.horizon.manager.xenapp.xenfarm.list+json";

    /**
     * Private, so code outside this class can build an instance only through the public
     * constructor that takes a list.
     */
    private XenFarmConfigurationsMediaType() {
        // default constructor required for JSON (de)serialization
    }

    public XenFarmConfigurationsMediaType(List<XenFarmConfigurationMediaType> xenFarmConfigurations) {
        this();
        setItems(xenFarmConfigurations);
    }
}
