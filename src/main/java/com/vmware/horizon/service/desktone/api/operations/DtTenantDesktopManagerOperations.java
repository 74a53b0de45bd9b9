/*
 * Lists the tenant desktop managers of a DtInfrastructureManager, such as the one
 * DtFactoryOperations.getDtInfrastructureManager returns, by invoking its no-argument
 * getTenantDesktopManagers through desktoneAPIService.executeAPIMethod. Reflection and
 * authentication failures are wrapped in DtAPIExecuteException.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtInfrastructureManager;
import com.desktone.rest.resource.DtTenantDesktopManager;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtTenantDesktopManagerOperations extends DtOperations {

    public Collection<DtTenantDesktopManager> getDesktopManagers(final TenantStateId tenantStateId, final String apiBaseEndpoint, DtInfrastructureManager dtInfrastructureManager)
            throws DtAPIExecuteException {
        try {
            // The unchecked cast does not inspect the elements. An element of another type would
            // fail only later, when that element is read as a DtTenantDesktopManager.
            @SuppressWarnings("unchecked")
            Collection<DtTenantDesktopManager> desktopManagers = (Collection<DtTenantDesktopManager>) desktoneAPIService.executeAPIMethod(tenantStateId,
                    apiBaseEndpoint,
                    dtInfrastructureManager,
                    "getTenantDesktopManagers",
                    null,
                    null);
            // A null result becomes an immutable empty list, so a missing answer and an empty one
            // look the same to callers.
            if(null!=desktopManagers)
               return desktopManagers;
            else
                return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
