/*
 * Wraps a list of MfaAccount items as a JAXB and JSON listing representation that ignores unknown
 * JSON fields when read.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-factor Authentication Accounts List Representation Class
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaAccountList extends AbstractListingMedia<MfaAccount> {

    /**
     * Vendor-specific JSON media type that names this account list.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfaaccount.list+json";

    private MfaAccountList() {
        // Required by JAXB
    }
    /**
     * Calls the no-argument constructor, then hands the given list to the inherited setItems.
     */
    public MfaAccountList(List<MfaAccount> mfaAccountList) {
        this();
        setItems(mfaAccountList);
    }
}
