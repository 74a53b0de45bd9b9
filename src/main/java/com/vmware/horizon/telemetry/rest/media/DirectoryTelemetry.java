/*
 * Telemetry record for one directory, keyed by the "@type" value "vidm_directory". The public
 * constructor copies the directory's ID, type and domain count from a DirectoryTO, while the
 * synced user and group counts stay 0 until their setters are called. Getters carry the JSON key
 * names, and JAXB annotations set the XML namespace.
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectoryTelemetry extends VIDMTelemetry {

    private String type = "vidm_directory";
    private UUID directoryConfigId;
    private DirectoryType directoryType;
    /**
     * The synced counts are not taken from the DirectoryTO; they stay 0 unless setSyncedUsers or
     * setSyncedGroups supplies them.
     */
    private long syncedUsers;
    private long syncedGroups;
    private long domains;

    @JsonUnwrapped
    @JsonIgnore
    private DirectoryTO directoryTO;

    /**
     * A private no-argument constructor can be reached only from this class or by reflection, so
     * other code must build instances from a DirectoryTO.
     */
    private DirectoryTelemetry(){
    }
    /**
     * Reads the type, ID and domain count from the argument once. A null directoryTO throws
     * NullPointerException, and later reassignments inside the DirectoryTO are not reflected here.
     */
    public DirectoryTelemetry(DirectoryTO directoryTO) {
        this.directoryType = directoryTO.getType();
        this.directoryConfigId = directoryTO.getDirectoryId();
        this.domains = directoryTO.getCountDomains();
    }

    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty(value = "directoryConfigId")
    public UUID getDirectoryConfigId() {
        return directoryConfigId;
    }

    public void setDirectoryConfigId(UUID directoryConfigId) {
        this.directoryConfigId = directoryConfigId;
    }

    @JsonProperty(value = "directoryType")
    public DirectoryType getDirectoryType() {
        return directoryType;
    }

    public void setDirectoryType(DirectoryType directoryType) {
        this.directoryType = directoryType;
    }

    @JsonProperty(value = "syncedUsers")
    public long getSyncedUsers() {
        return syncedUsers;
    }

    public void setSyncedUsers(long syncedUsers) {
        this.syncedUsers = syncedUsers;
    }

    @JsonProperty(value = "syncedGroups")
    public long  getSyncedGroups() {
        return syncedGroups;
    }

    public void setSyncedGroups(long syncedGroups) {
        this.syncedGroups = syncedGroups;
    }

    @JsonProperty(value = "domains")
    public long getDomains() {
        return domains;
    }

    public void setDomains(long domains) {
        this.domains = domains;
    }

    public DirectoryTO getDirectoryTO() {
        return directoryTO;
    }

}
