/*
 * Fills in an Alert through chained with-methods. Each method passes one setter, bound to the
 * wrapped document, and a value to the inherited with helper. The no-argument constructor starts
 * from a new Alert; the other wraps one the caller supplies.
 */
package com.vmware.vidm.audit.model;

import javax.annotation.Nonnull;

public class AlertBuilder extends DocumentBaseBuilder<Alert, AlertBuilder> {
    public AlertBuilder(@Nonnull Alert alert) {
        super(alert);
    }

    public AlertBuilder() {
        this(new Alert());
    }
    public AlertBuilder withAcknowledged(final boolean acknowledged) {
        return with(document::setAcknowledged, acknowledged);
    }

    public AlertBuilder withUserId(final Integer userId) {
        return with(document::setUserId, userId);
    }

    public AlertBuilder withUsername(final String username) {
        return with(document::setUsername, username);
    }

    public AlertBuilder withIpAddress(final String ipAddress) {
        return with(document::setIpAddress, ipAddress);
    }

    public AlertBuilder withSource(final String source) {
        return with(document::setSource, source);
    }

    public AlertBuilder withCategory(final String category) {
        return with(document::setCategory, category);
    }

    public AlertBuilder withLevel(final String level) {
        return with(document::setLevel, level);
    }

    public AlertBuilder withMessage(final String message) {
        return with(document::setMessage, message);
    }


}
