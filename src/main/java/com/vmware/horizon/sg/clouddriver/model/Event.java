/*
 * Describes the outcome of one operation on a template or VM, using string operation and status
 * values, with code, message and data fields for failure details; derived checks read status and
 * vmId.
 */
package com.vmware.horizon.sg.clouddriver.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class Event {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String CANCELED = "CANCELED";
    @Schema(description = "Operation name", example = "Create, Delete, PowerOn, PowerOff, Restart, Shutdown, DeletePool")
    public String operation;
    @Schema(description = "Template Id")
    public String templateId;
    @Schema(description = "Vm Id")
    public String vmId;
    @Schema(description = "Org Id")
    public String orgId;
    @Schema(description = "Vm status", example = "ERROR, SUCCESS")
    public String status;
    @Schema(description = "Error code on failure")
    public String code;
    @Schema(description = "Error message on failure")
    public String message;
    @Schema(description = "Payload on failure")
    public String data;

    /**
     * JsonIgnore keeps these derived is-methods out of the JSON, since Jackson would otherwise
     * emit each as a boolean property.
     */
    @JsonIgnore
    public boolean isTemplateEvent() {
        // An event with no VM id concerns the template itself.
        return vmId == null;
    }

    @JsonIgnore
    public boolean isSuccessful() {
        // Calling equals on the constant returns false rather than throwing when status is null.
        return SUCCESS.equals(status);
    }

    @JsonIgnore
    public boolean isCanceled() {
        return CANCELED.equals(status);
    }
}
