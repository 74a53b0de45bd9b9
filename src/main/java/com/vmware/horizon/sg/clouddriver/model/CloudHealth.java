/*
 * Reports whether a cloud provider service is reachable as a code plus an optional message. One
 * shared CONNECTED instance stands for success, and a factory turns any exception into an ERROR
 * health.
 */
package com.vmware.horizon.sg.clouddriver.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Health represents a cloud provider service health, either connected or
 * in error with an optional message.
 */
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "Cloud Health")
@ToString
public class CloudHealth {
    public enum Code {
        CONNECTED,
        ERROR,
    }

    @Schema(description = "The provider service health code",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED,
            example = "CONNECTED")
    public Code code;

    @Schema(description = "The provider service health message",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED,
            example = "")
    public String message;

    public static final CloudHealth OK = new CloudHealth(Code.CONNECTED, null);

    /**
     * The message is e.toString(), which gives the exception class name followed by its message; a
     * null throwable raises NullPointerException here.
     */
    public static CloudHealth error(Throwable e) {
        return new CloudHealth(Code.ERROR, e.toString());
    }
}
