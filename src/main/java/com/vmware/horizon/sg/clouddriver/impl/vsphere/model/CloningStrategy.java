/*
 * Named ways of cloning a VM, each accepting a hyphenated and an underscored spelling when parsed
 * from text.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

public enum CloningStrategy {
    FULL_CLONE("full-clone", "full_clone"),
    LINKED_CLONE("linked-clone", "linked_clone"),
    INSTANT_CLONE("instant-clone", "instant_clone");

    private final String[] texts;

    CloningStrategy(String... texts) {
        this.texts = texts;
    }

    /**
     * Case-insensitive match against every spelling, so "Linked_Clone" gives LINKED_CLONE; unknown
     * or null text returns null.
     */
    public static CloningStrategy fromString(String text) {
        for (CloningStrategy spec : CloningStrategy.values()) {
            for (String t : spec.texts) {
                if (t.equalsIgnoreCase(text)) {
                    return spec;
                }
            }
        }
        return null;
    }
}
