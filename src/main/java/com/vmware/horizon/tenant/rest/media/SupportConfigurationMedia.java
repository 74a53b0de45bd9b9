/*
 * Carries one support-configuration expiry moment as a mutable media object, which can be set
 * through the constructor, the setter or the chaining with-method.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.time.LocalDateTime;

/**
 * A wrapper for support configuration.
 */
public class SupportConfigurationMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.support.configuration"
                                                 + "+json";

    /**
     * Jackson's Java time serializer writes this value. Whether it comes out as an array or as ISO
     * text depends on the mapper's date settings, and no time zone is attached.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    private LocalDateTime validUntilDate;

    public SupportConfigurationMedia() {

    }

    public SupportConfigurationMedia(LocalDateTime validUntilDate) {
        this.validUntilDate = validUntilDate;
    }

    public LocalDateTime getValidUntilDate() {
        return this.validUntilDate;
    }

    public void setValidUntilDate(LocalDateTime validUntilDate) {
        this.validUntilDate = validUntilDate;
    }

    /**
     * Changes this instance and returns it instead of a copy, so calls can be chained.
     */
    public SupportConfigurationMedia withValidUntilDate(LocalDateTime validUntilDate) {
        this.setValidUntilDate(validUntilDate);
        return this;
    }
}
