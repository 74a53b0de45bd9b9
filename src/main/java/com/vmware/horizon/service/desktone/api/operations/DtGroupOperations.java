/*
 * Reads the id and name of a DtGroup, such as the groups DtDomainOperations.getUserGroups returns,
 * by naming a no-argument getter for desktoneAPIService.executeAPIMethod and casting the answer to
 * String.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.security.DtGroup;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;

import org.springframework.stereotype.Component;

@Component
public class DtGroupOperations extends DtOperations{

    public String getId(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtGroup dtGroup) throws DtAPIExecuteException {
        try {
            // Failures of the remote call are wrapped in DtAPIExecuteException, and a null id is
            // returned unchanged.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtGroup, "getId", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public String getName(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtGroup dtGroup) throws DtAPIExecuteException {
        try {
            // Calls getName on the group here; DtDomainOperations uses the same method name string
            // against a DtDomain target.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtGroup, "getName", null,null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
