/*
 * Holds eight independent counters with no logic: added, updated and deleted for applications and
 * desktops, and added and deleted for entitlements.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Counts of a resource sync, real or dry run: what it added, updated and deleted, for
 * applications, desktops and entitlements.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DryRunResults implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible field changes as long as
     * this value is kept.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each count is a primitive int starting at 0. A freshly built result therefore reports
     * nothing changed, and an absent JSON property reads the same as a real zero.
     */
    private int appsAdded;
    private int appsUpdated;
    private int appsDeleted;
    private int desktopsAdded;
    private int desktopsUpdated;
    private int desktopsDeleted;
    private int entitlementsAdded;
    private int entitlementsDeleted;

    public int getAppsAdded() {
        return appsAdded;
    }

    public void setAppsAdded(int appsAdded) {
        this.appsAdded = appsAdded;
    }

    public int getAppsUpdated() {
        return appsUpdated;
    }

    public void setAppsUpdated(int appsUpdated) {
        this.appsUpdated = appsUpdated;
    }

    public int getAppsDeleted() {
        return appsDeleted;
    }

    public void setAppsDeleted(int appsDeleted) {
        this.appsDeleted = appsDeleted;
    }

    public int getDesktopsAdded() {
        return desktopsAdded;
    }

    public void setDesktopsAdded(int desktopsAdded) {
        this.desktopsAdded = desktopsAdded;
    }

    public int getDesktopsUpdated() {
        return desktopsUpdated;
    }

    public void setDesktopsUpdated(int desktopsUpdated) {
        this.desktopsUpdated = desktopsUpdated;
    }

    public int getDesktopsDeleted() {
        return desktopsDeleted;
    }

    public void setDesktopsDeleted(int desktopsDeleted) {
        this.desktopsDeleted = desktopsDeleted;
    }

    public int getEntitlementsAdded() {
        return entitlementsAdded;
    }

    public void setEntitlementsAdded(int entitlementsAdded) {
        this.entitlementsAdded = entitlementsAdded;
    }

    public int getEntitlementsDeleted() {
        return entitlementsDeleted;
    }

    public void setEntitlementsDeleted(int entitlementsDeleted) {
        this.entitlementsDeleted = entitlementsDeleted;
    }
}
