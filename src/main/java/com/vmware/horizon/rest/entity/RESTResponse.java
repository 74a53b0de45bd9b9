/*
 * Generic JSON response body: a success flag that is always written, plus an optional status,
 * message and numeric code that are written only when non-null. Unknown JSON properties are
 * ignored on reading, so a response carrying extra fields still parses. Subclasses add their own
 * payload fields and pass the common ones through these constructors.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RESTResponse {
    /**
     * ALWAYS inclusion writes success even when it is null, which is its value after the
     * no-argument constructor until setSuccess runs.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    Boolean success;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    Integer status;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    String message;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    Integer code;

    public RESTResponse() {
    }

    public RESTResponse(@Nonnull Boolean success) {
        this.success = success;
    }

    /**
     * Leaves code null, so the code key is dropped from the JSON.
     */
    public RESTResponse(@Nonnull Boolean success, @Nullable Integer status, @Nullable String message) {
        this.success = success;
        this.status = status;
        this.message = message;
    }

    public RESTResponse(@Nonnull Boolean success, @Nullable Integer status, @Nullable String message,
            @Nullable Integer code) {
        this.success = success;
        this.status = status;
        this.message = message;
        this.code = code;
    }

    @Nonnull
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(@Nonnull Boolean success) {
        this.success = success;
    }

    @Nullable
    public Integer getStatus() {
        return status;
    }

    public void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public Integer getCode() {
        return code;
    }

    public void setCode(@Nullable Integer code) {
        this.code = code;
    }
}
