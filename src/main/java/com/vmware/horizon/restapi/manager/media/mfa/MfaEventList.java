/*
 * Wraps a list of MfaEvent items as a JAXB and JSON listing representation that ignores unknown
 * JSON fields when read.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-factor Authentication Event List Representation Class
 */

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaEventList extends AbstractListingMedia<MfaEvent> {

    /**
     * Vendor-specific JSON media type that names this event list.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfaevent.list+json";

    private MfaEventList() {
        // Required by JAXB
    }

    /**
     * Runs the no-argument constructor, then stores the list through the inherited setItems.
     */
    public MfaEventList(List<MfaEvent> mfaEventList) {
        this();
        setItems(mfaEventList);
    }

}
