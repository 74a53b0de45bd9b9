/*
 * Runs pool queries on a DtPoolManager, such as one from DtFactoryOperations.getDtPoolManager: it
 * lists all pools, gets a static desktop pattern for a user in a pool, and maps users to their
 * pools. Arguments go to desktoneAPIService.executeAPIMethod as parallel value and parameter-type
 * arrays, and failures are wrapped in DtAPIExecuteException.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtPool;
import com.desktone.rest.resource.DtPoolManager;
import com.desktone.rest.resource.DtStaticDesktopPattern;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DtPoolManagerOperations extends DtOperations {

    public Collection<DtPool> getDesktopPools(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtPoolManager dtPoolManager)
            throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<DtPool> dtPools = (Collection<DtPool>) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtPoolManager, "getPools", null, null);
            // A null pool collection becomes an immutable empty list.
            if(null!=dtPools)
                return dtPools;
            else
                return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }


    //Entitlement operations

    public DtStaticDesktopPattern getStaticDesktopFromPool(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtPoolManager dtPoolManager,final String poolId,final String user) throws DtAPIExecuteException {
        // Calls the remote assignUserToStaticDesktopPattern with poolId then user. The order of
        // params must match both the order of classes and the order of the remote method's
        // parameters.
        try {
            Object[] params = {poolId, user};
            // The types are fixed to String.class rather than read from the arguments, so a null
            // poolId or user does not fail at this step.
            Class<?>[] classes = {String.class, String.class};
            return (DtStaticDesktopPattern) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtPoolManager, "assignUserToStaticDesktopPattern",params, classes);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public Map<String, Collection<DtPool>> getDesktopPoolOfUsers(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtPoolManager dtPoolManager,final Collection<String> users) throws DtAPIExecuteException {
        try {
            Object[] params = {users};
            // Collection.class is given as the parameter type, so the named method is matched on
            // its declared Collection parameter whatever concrete collection users is, for example
            // a List or a Set.
            Class<?>[] classes = {Collection.class};
            @SuppressWarnings("unchecked")
            Map<String, Collection<DtPool>> userToPoolsMap = (Map<String, Collection<DtPool>>) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtPoolManager, "getPoolsOfUsers",params, classes);
            // A null map becomes Collections.emptyMap(), which is immutable.
            if(null!=userToPoolsMap)
                return userToPoolsMap;
            else
                return Collections.emptyMap();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }


}
