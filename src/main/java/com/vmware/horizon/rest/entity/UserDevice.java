/*
 * Represents one device of a user for JSON exchange. It holds fixed identity and OS fields, an
 * optional status, last login time and user-device id, and a free-form string map of extended
 * attributes. Each public constructor first runs the private no-arg one, so the extended attribute
 * map is never null after construction, and the setter only ever swaps in a non-null copy.
 * Per-field inclusion rules decide what is written: required fields always, optional ones only
 * when non-null, and the map only when non-empty. Unknown JSON properties are ignored on read.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDevice {

    public static final String DOMAIN_NAME                 = "domainName";
    public static final String IS_VIEW_DESKTOP             = "isViewDesktop";
    public static final String IS_STATELESS_VIEW_DESKTOP   = "isStatelessViewDesktop";
    public static final String VIRUS_CHECK_ENABLED         = "virusCheckEnabled";
    public static final String WINDOWS_UPDATE_ENABLED      = "windowsUpdateEnabled";
    public static final String SPYWARE_CHECK_ENABLED       = "spywareCheckEnabled";
    public static final String VIEW_CLIENT_MACHINE_NAME    = "viewClientMachineName";
    public static final String VIEW_CLIENT_MACHINE_DOMAIN  = "viewClientMachineDomain";
    public static final String VIEW_CLIENT_MACADDRESS      = "viewClientMACAddress";
    public static final String VIEW_CLIENT_IPADDRESS       = "viewClientIPAddress";
    public static final String VIEW_CLIENT_TYPE            = "viewClientType";
    public static final String RUNS_MOBILE_WORKSPACE       = "runsMobileWorkspace";

    /**
     * Written even when null, so the JSON always has a deviceId key.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    private String deviceId;

    /**
     * Left out of the JSON when null.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    private String userDeviceId;


    /**
     * Like deviceId, this field and the three OS fields below are always written, whether null or
     * not.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    private String machineName;

    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    private String osName;

    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    private String osVersion;

    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    @Nonnull
    private String osFamily;

    /**
     * Package-private rather than private, so classes in this package can set it directly; it is
     * omitted from JSON when null.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    UserDeviceStatus status;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    private Long lastLoginTime;

    /**
     * Written only when it holds at least one entry, so an empty map produces no key at all.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
    @Nonnull
    private Map<String, String> extendedAttributeMap;

    /**
     * Shared first step of every public constructor; it guarantees a fresh empty map before any
     * other field is assigned.
     */
    private UserDevice() {
        extendedAttributeMap = new HashMap<>();
    }

    /**
     * Leaves userDeviceId, status and lastLoginTime null, so all three are omitted from JSON
     * output.
     */
    public UserDevice(@Nonnull String deviceId,
                      @Nonnull String machineName,
                      @Nonnull String osName,
                      @Nonnull String osVersion,
                      @Nonnull String osFamily)
    {
        this();
        this.deviceId = deviceId;
        this.machineName = machineName;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osFamily = osFamily;
    }

    public UserDevice(@Nonnull String deviceId,
                      @Nullable String userDeviceId,
                      @Nonnull String machineName,
                      @Nonnull String osName,
                      @Nonnull String osVersion,
                      @Nonnull String osFamily)
    {
        this();
        this.deviceId = deviceId;
        this.userDeviceId = userDeviceId;
        this.machineName = machineName;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osFamily = osFamily;
    }

    /**
     * this() runs first so the map exists before putAll. The caller's entries are copied, so later
     * changes to the passed map do not reach this device, and a null map leaves it empty.
     */
    public UserDevice(@Nonnull String deviceId,
                      @Nullable String userDeviceId,
                      @Nonnull String machineName,
                      @Nonnull String osName,
                      @Nonnull String osVersion,
                      @Nonnull String osFamily,
                      @Nullable UserDeviceStatus status,
                      @Nullable Long lastLoginTime,
                      @Nullable Map<String, String> extendedAttributeMap)
    {
        this();
        this.deviceId = deviceId;
        this.userDeviceId = userDeviceId;
        this.machineName = machineName;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osFamily = osFamily;
        this.status = status;
        this.lastLoginTime = lastLoginTime;
        if (extendedAttributeMap != null) {
            this.extendedAttributeMap.putAll(extendedAttributeMap);
        }
    }

    @Nonnull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@Nonnull String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(@Nullable String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    @Nonnull
    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(@Nonnull String machineName) {
        this.machineName = machineName;
    }

    @Nonnull
    public String getOsName() {
        return osName;
    }

    public void setOsName(@Nonnull String osName) {
        this.osName = osName;
    }

    @Nonnull
    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(@Nonnull String osVersion) {
        this.osVersion = osVersion;
    }

    @Nonnull
    public String getOsFamily() {
        return osFamily;
    }

    public void setOsFamily(@Nonnull String osFamily) {
        this.osFamily = osFamily;
    }

    @Nullable
    public UserDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(@Nullable UserDeviceStatus status) {
        this.status = status;
    }

    @Nullable
    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(@Nullable Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Nullable
    public Map<String, String> getExtendedAttributeMap() {
        return extendedAttributeMap;
    }

    /**
     * A null argument is ignored and the current map is kept. Otherwise the entries are copied
     * into a new map; for example, passing {a=1} after {b=2} leaves only {a=1}.
     */
    public void setExtendedAttributeMap(@Nullable Map<String, String> extendedAttributeMap) {
        if (extendedAttributeMap != null) {
            this.extendedAttributeMap = new HashMap<>();
            this.extendedAttributeMap.putAll(extendedAttributeMap);
        }
    }
}
