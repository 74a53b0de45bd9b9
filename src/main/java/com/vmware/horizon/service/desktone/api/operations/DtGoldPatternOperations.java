/*
 * Reads the OS type of a DtGoldPattern through one named remote call, wrapping reflection and
 * authentication failures in DtAPIExecuteException.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtGoldPattern;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;

import org.springframework.stereotype.Component;

@Component
public class DtGoldPatternOperations extends DtOperations{

    public String getOsType(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtGoldPattern dtGoldPattern) throws DtAPIExecuteException {
        try {
            // No arguments are passed, so the null arrays select getOsType with no parameters. A
            // null result is returned as null, and a non-String result raises an uncaught
            // ClassCastException at the cast.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtGoldPattern, "getOsType", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
