/*
 * Wraps a list of MfaDevice items as a JAXB and JSON listing representation; unknown JSON fields
 * are skipped on reading, and the public constructor passes the list to setItems.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaDeviceList extends AbstractListingMedia<MfaDevice> {

    /**
     * Vendor-specific JSON media type that names this device list.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfadevice.list+json";

    private MfaDeviceList() {
        // Required by JAXB
    }

    public MfaDeviceList(List<MfaDevice> mfaDeviceList) {

         this();

        setItems(mfaDeviceList);
    }
}
