/*
 * Holds the state of one VM: identity, lifecycle and power status, network addresses, disk sizes,
 * hibernation, vTPM and guest tools flags, and free-form custom attributes. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString from the fields. The Swagger @Schema
 * annotations document each field for the API schema, and READ_ONLY marks values the service
 * reports but clients do not supply.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;

@Schema(description = "VM information")
@Data
public class VmInfo {

    @Schema(description = "VM ID", name = "id", accessMode = Schema.AccessMode.READ_ONLY)
    String id;

    @Schema(description = "VM ID from cloud provider", accessMode = Schema.AccessMode.READ_ONLY)
    String cloudId;

    @Schema(description = "VM lifecycle status", accessMode = Schema.AccessMode.READ_ONLY)
    LifecycleStatus lifecycleStatus;

    @Schema(description = "Reason for error status", accessMode = Schema.AccessMode.READ_ONLY)
    String error;

    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    String privateIp;

    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    String privateIpv6;

    @Schema(description = "Power state", accessMode = Schema.AccessMode.READ_ONLY)
    PowerState powerState;

    @Schema(description = "VM snapshot ID", accessMode = Schema.AccessMode.READ_ONLY)
    String snapshotId;

    @Schema(description = "VM size", accessMode = Schema.AccessMode.READ_ONLY)
    String vmSize;

    /**
     * A primitive int, so an unset size reads as 0 rather than null.
     */
    @Schema(description = "OS disk size in GB", accessMode = Schema.AccessMode.READ_ONLY)
    int osDiskSize;

    @Schema(description = "User disk size in GB", accessMode = Schema.AccessMode.READ_ONLY)
    int userDiskSize;

    @Schema(description = "OS disk type", accessMode = Schema.AccessMode.READ_ONLY)
    String osDiskType;

    /**
     * az and subnet are the only fields without READ_ONLY, so the schema lets clients send them.
     */
    @Schema(description = "Azure availability zone")
    String az;

    @Schema(description = "VM subnet")
    String subnet;

    @Schema(description = "Computer Name of the VM", accessMode = Schema.AccessMode.READ_ONLY)
    private String computerName;

    /**
     * Held as a plain String rather than the HibernateState enum, so any text value can be stored.
     */
    @Schema(description = "Hibernate state of the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private String hibernateState;

    /**
     * Boxed Boolean, so null can stand for "not set" apart from false.
     */
    @Schema(description = "Indicates if hibernate is enabled for the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private Boolean hibernateEnabled;

    @Schema(description = "Mac Address of the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private String macAddress;

    @Schema(description = "vTPM state of the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private Boolean vTPMState;

    @Schema(description = "Guest Tools state of the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private Boolean guestToolsState;

    @Schema(description = "Custom attributes of the vm", accessMode = Schema.AccessMode.READ_ONLY)
    private Map<String, Object> customAttributes;

    /**
     * Sets only the id. Every other field stays null, except the two int disk sizes, which stay 0.
     */
    public VmInfo(String id) {
        this.id = id;
    }

    /**
     * Declaring the id constructor removes Java's implicit default constructor, so this restores a
     * no-argument form for code that fills the object through setters.
     */
    public VmInfo() {
        // Empty
    }

    public enum LifecycleStatus {
        PROVISIONING,
        PROVISIONED,
        MAINTENANCE,
        DELETING,
        ERROR,
        CUSTOMIZING,
        AGENT_UPDATING,
        AGENT_REINSTALLING
    }

    public enum PowerState {
        PoweredOff, PoweringOff, PoweredOn, PoweringOn, Unknown
    }

    public enum HibernateState {
        Hibernated, Hibernating, UnKnown,None
    }
}
