/*
 * Lists the group names assigned to a DtPoolPolicy by invoking its getAssignedGroupNames through
 * desktoneAPIService.executeAPIMethod, with no arguments. Reflection and authentication failures
 * are wrapped in DtAPIExecuteException, and a null result is replaced by an empty list.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtPoolPolicy;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtPoolPolicyOperations extends DtOperations{

    public Collection<String> getAssignedGroupNames(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtPoolPolicy dtPoolPolicy) throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<String> assignedGroupNames = (Collection<String>) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtPoolPolicy, "getAssignedGroupNames", null, null);
            // Returning Collections.emptyList() keeps the no-null rule that the other collection
            // getters share. The empty list is immutable, so callers must copy it before adding
            // names.
            if(null!=assignedGroupNames)
                return assignedGroupNames;
            else
                return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
