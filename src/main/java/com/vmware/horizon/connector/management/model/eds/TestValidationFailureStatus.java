/*
 * Holds one failure from a connection test: the host, the service kind it concerns and a message.
 * The with methods go through the setters and return this, so calls can be chained.
 */
package com.vmware.horizon.connector.management.model.eds;

import javax.annotation.Nonnull;

/**
 * Data-transfer-object class, representing failure status of the
 * test-validate operation of directory connection.
 */
public class TestValidationFailureStatus {
    /**
     * The Nonnull marks set no value, so every field stays null until its setter or with method
     * runs.
     */
    @Nonnull
    private String host;
    @Nonnull
    private EnterpriseServiceType type;
    @Nonnull
    private String message;

    @Nonnull
    public String getHost() {
        return host;
    }

    public void setHost(@Nonnull final String host) {
        this.host = host;
    }

    @Nonnull
    public EnterpriseServiceType getType() {
        return type;
    }

    public void setType(@Nonnull final EnterpriseServiceType type) {
        this.type = type;
    }

    @Nonnull
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nonnull final String message) {
        this.message = message;
    }

    public TestValidationFailureStatus withHost(final String host)
    {
        setHost(host);
        return this;
    }

    public TestValidationFailureStatus withType(final EnterpriseServiceType type)
    {
        setType(type);
        return this;
    }

    public TestValidationFailureStatus withMessage(final String message)
    {
        setMessage(message);
        return this;
    }
}
