package com.vmware.horizon.catalog.rest.media.xenapp;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

/**
 * Class which represents a list of XenFarmAccessURL objects.
 */
public class XenFarmAccessURLs
                             extends AbstractListingMedia<XenFarmAccessURL> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.xenapp.xenfarmaccessurl.list+json";
    /**
     * Private, so outside code must supply a list; reflection-based deserializers can still call
     * it.
     */
    private XenFarmAccessURLs() {
        // default constructor required for JSON (de)serialization
    }

    public XenFarmAccessURLs(List<XenFarmAccessURL> xenFarmAccessURLs) {
        this();
        setItems(xenFarmAccessURLs);
    }
}
