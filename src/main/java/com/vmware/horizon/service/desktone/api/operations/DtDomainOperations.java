/*
 * Wraps calls on a remote DtDomain object: each method passes the tenant, the API base endpoint,
 * the domain and a method name string to desktoneAPIService.executeAPIMethod, then casts the
 * untyped result. Checked reflection errors and DesktoneAuthenticationException are wrapped in
 * DtAPIExecuteException, so callers handle one checked type. Collection results are turned from
 * null into empty collections, while single values pass null through unchanged.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.security.DtDomain;
import com.desktone.rest.security.DtGroup;
import com.desktone.rest.security.DtUser;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtDomainOperations extends DtOperations {

    /**
     * Null argument and type arrays select the no-argument getName, and a null result is returned
     * as is.
     */
    public String getName(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtDomain dtDomain) throws DtAPIExecuteException {
        try {
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId,apiBaseEndpoint,dtDomain,"getName",null,null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public Collection<String> getUserNames(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtDomain dtDomain) throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<String> userNames = (Collection<String>) desktoneAPIService.executeAPIMethod(tenantStateId,
                    apiBaseEndpoint,
                    dtDomain,
                    "getUserNames",
                    null,
                    null);
            // A null from the remote call becomes an immutable empty list, so callers can iterate
            // without a null check but cannot add to the result.
            if(null!=userNames)
                return userNames;
            else return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public DtUser getUserByLoginName(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtDomain dtDomain,final String userName) throws DtAPIExecuteException {
        try {
            Object[] params = {userName};
            // The parameter type is taken from the argument's runtime class, which is always
            // String here. A null userName throws NullPointerException at this line, outside the
            // caught exception types.
            Class<?>[] classes = {userName.getClass()};
            return (DtUser) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtDomain, "getUserByLoginName",params, classes);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public Collection<DtGroup> getUserGroups(final TenantStateId tenantStateId, final String apiBaseEndpoint,    final DtDomain dtDomain) throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<DtGroup> dtGroups = (Collection<DtGroup>) desktoneAPIService.executeAPIMethod(tenantStateId,
                    apiBaseEndpoint,
                    dtDomain,
                    "getUserGroups",
                    null,
                    null);
            // This follows the same null-to-empty rule as getUserNames: a missing group collection
            // yields an immutable empty list.
            if(null!=dtGroups)
                return dtGroups;
            else return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
