package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SmtpConfigParameter extends AbstractMediaType {

    /**
     * Media type name constant for {@link SmtpConfigParameter}.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.config.smtp+json";

    /**
     * Jackson writes the SMTP fields straight into this object's JSON instead of under a nested
     * smtpConfigTO property.
     */
    @JsonUnwrapped
    private SmtpConfigTO smtpConfigTO;

    /**
     * Private no-arg constructor.
     */
    private SmtpConfigParameter() {
    }

    /**
     * Construct a smtpConfig with a smtpConfigTO.
     * @param smtpConfigTO a smtpConfigTO
     */
    public SmtpConfigParameter(SmtpConfigTO smtpConfigTO) {
        // Stored as passed, so a null argument gives an object with no SMTP fields.
        this.smtpConfigTO = smtpConfigTO;
    }

    /**
     * Get the SMTP config of smtpConfig.
     * @return smtpConfigTO
     */
    public SmtpConfigTO getSmtpConfigTO() {
        return smtpConfigTO;
    }
}
