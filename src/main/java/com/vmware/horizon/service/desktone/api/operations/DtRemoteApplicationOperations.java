/*
 * Reads the fields of a remote application that is passed as a plain DtResource: its id,
 * application name, pool id, file path and icons. Each method names a getter for
 * desktoneAPIService.executeAPIMethod, casts the result, and wraps reflection and authentication
 * failures in DtAPIExecuteException. Because the parameter type is DtResource, the compiler does
 * not check that the target has the named getters.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.common.DtResource;
import com.desktone.rest.resource.DtApplicationIcon;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtRemoteApplicationOperations extends DtOperations {

    public String getId(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtResource dtRemoteApplication) throws DtAPIExecuteException {
        try {
            // The id comes back as a String here, unlike getPoolId, whose remote value is a Long.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtRemoteApplication, "getId", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public String getName(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtResource dtRemoteApplication) throws DtAPIExecuteException {
        try {
            // The public name is getName, but the remote method invoked is getApplicationName.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtRemoteApplication, "getApplicationName", null, null);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
                throw new DtAPIExecuteException(e);
            }

        }

    public String getPoolId(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtResource dtRemoteApplication) throws DtAPIExecuteException {
        try {
            // The remote value is cast to Long and then turned into text, so 42L becomes "42". A
            // null Long goes through String.valueOf(Object) and becomes the four-letter string
            // "null".
            Long poolId = (Long) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtRemoteApplication, "getPoolId", null, null);
            return String.valueOf(poolId);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }

    }

    public String getPrimaryFileLocation(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtResource dtRemoteApplication) throws DtAPIExecuteException {

        try {
            // Maps to the remote getApplicationFilePath; the String path is returned as is, null
            // included.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtRemoteApplication, "getApplicationFilePath", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }

    }

    public Collection<DtApplicationIcon> getIconLocation(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtResource dtRemoteApplication) throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<DtApplicationIcon> iconLocations = (Collection<DtApplicationIcon>) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtRemoteApplication, "getIcons", null, null);
            // Invokes getIcons and returns the DtApplicationIcon collection; a null collection
            // becomes an immutable empty list.
            if(null!=iconLocations)
                return iconLocations;
            else
                return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }


}
