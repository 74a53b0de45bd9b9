/*
 * Stamps the inherited type with "DESKTONEAPPLICATION" on construction, the same code
 * DesktoneApplication uses, adding nothing else.
 */
package com.vmware.horizon.rest.entity;

public class DesktoneApplicationResourceDetails extends DesktoneResourceDetails {
    public static String TYPE="DESKTONEAPPLICATION";

    public DesktoneApplicationResourceDetails() {
        super();
        setType(TYPE);
    }
}
