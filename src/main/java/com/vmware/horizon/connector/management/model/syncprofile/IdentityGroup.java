/*
 * A serializable group entry carrying a DN and two flags, which Jackson binds through its getters
 * and setters while skipping unknown JSON properties.
 */
package com.vmware.horizon.connector.management.model.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A group picked for directory sync: its DN, and whether its members are synced too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dn;

    /**
     * Both flags default to true, so a group read from JSON without them counts as selected with
     * its members synced; the three-argument constructor sets all three values explicitly.
     */
    private boolean selected = true;

    private boolean syncMembers = true;

    public IdentityGroup() {
    }

    public IdentityGroup(String dn, boolean selected, boolean syncMembers) {
        this.dn = dn;
        this.selected = selected;
        this.syncMembers = syncMembers;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSyncMembers() {
        return syncMembers;
    }

    public void setSyncMembers(boolean syncMembers) {
        this.syncMembers = syncMembers;
    }
}
