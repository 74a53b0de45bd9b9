/*
 * Datastore kinds, each with display text equal to its constant name.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

public enum VsphereDataStoreType {
    VMFS("VMFS"),
    NFS("NFS"),
    VSAN("VSAN");

    private final String text;

    VsphereDataStoreType(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Case-insensitive, so "vsan" gives VSAN; no match or null text returns null.
     */
    public static VsphereDataStoreType fromString(String text) {
        for (VsphereDataStoreType b : VsphereDataStoreType.values()) {
            if (b.text.equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }
}
