/*
 * Carries a single config string as the multi-factor authentication root entity for JAXB and
 * Jackson mapping, and ignores unknown JSON fields on reading.
 */
package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-factor Authentication Root Entity Representation Class
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaRoot extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.mfa+json";

    /**
     * No constructor sets config, so getConfig returns null until setConfig has run.
     */
    private String config;

    @Nonnull
    public String getConfig() {
        return config;
    }

    public void setConfig(@Nonnull String config) {
        // Rejects null with a NullPointerException and leaves the previous value in place.
        Preconditions.checkNotNull(config);
        this.config = config;
    }
}
