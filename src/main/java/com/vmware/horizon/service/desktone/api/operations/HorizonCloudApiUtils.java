/*
 * True only when the string matches DtPatternType.S's name, ignoring case; null gives false.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtPatternType;

public class HorizonCloudApiUtils {

    public static boolean isStaticDesktop(String desktopPatternType) {
        return DtPatternType.S.name().equalsIgnoreCase(desktopPatternType);
    }
}
