/*
 * Reports the entitlement changes from one virtual app collection sync: the profile ID, the
 * operation, a map from application or desktop name to entitlement count, and the sync timestamp.
 * It is a mutable bean filled through setters. The Swagger annotations on the getters document
 * each property in the generated API description.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Entitlement sync result of a virtual app collection.
 */
@ApiModel(description = "Entitlement sync result generated for virtual app collection")
public class ResourceSyncProfileConnectorEntitlementResult extends AbstractMediaType {
    /**
     * Content type identifier for the entitlement result.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.resourcesyncprofile.entitlement.sync.result+json";
    private int profileId;
    /**
     * A plain string; the setter accepts any value and checks nothing.
     */
    private String operation;
    /**
     * Null until set; looking up a missing name returns null, and unboxing that to int throws
     * NullPointerException.
     */
    private Map<String, Integer> entitlementMap;
    /**
     * The java.sql.Timestamp is stored as given, with no time zone conversion in this class.
     */
    private Timestamp syncTimestamp;

    public ResourceSyncProfileConnectorEntitlementResult() {
    }

    @ApiModelProperty(value = "Timestamp of virtual app collection sync completion. It is a UTC time and in milliseconds",
            example = "1535361242432")
    public Timestamp getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(Timestamp syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    @ApiModelProperty(value = "Profile id of virtual app collection.", example = "1")
    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    @ApiModelProperty(value = "Operation type. It can be CREATE, UPDATE or DELETE", example = "CREATE")
    public String getOperation() {
        return operation;
    }

    /**
     * Stores the value unchecked, so casing and spelling are up to the caller.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    @ApiModelProperty(value = "Entitlement map. key is application/desktop name and value is number of entitlements.",
            example = "{\n" +
                    " \"NotePad\":10, \"Calculator\":11}")
    public Map<String, Integer> getEntitlementMap() {
        return entitlementMap;
    }

    /**
     * Keeps the map reference as passed; it is not copied.
     */
    public void setEntitlementMap(Map<String, Integer> entitlementMap) {
        this.entitlementMap = entitlementMap;
    }
}
