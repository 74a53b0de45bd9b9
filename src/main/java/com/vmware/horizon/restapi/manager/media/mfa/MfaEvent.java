/*
 * Carries one multi-factor authentication event as a phone number and an action string for JAXB
 * and Jackson mapping, with unknown JSON fields ignored on reading.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-factor Authentication Event Representation Class
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaEvent extends AbstractMediaType {
    public final static String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfaevent+json";

    /**
     * Neither field has a null check or a constructor argument, so both stay null until their
     * setters run.
     */
    private String phoneNumber;
    private String action;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAction() {
        return action;
    }
}
