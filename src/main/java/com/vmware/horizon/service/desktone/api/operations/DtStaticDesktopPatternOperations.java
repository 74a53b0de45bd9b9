/*
 * Reads a DtStaticDesktopPattern's id, name, virtual machine and assigned users, such as a pattern
 * returned by DtPoolManagerOperations.getStaticDesktopFromPool. Each method invokes a named remote
 * getter through desktoneAPIService.executeAPIMethod, casts the result, and wraps reflection and
 * authentication failures in DtAPIExecuteException. Only getAssignedUsers takes an argument, a
 * domain name, and only it replaces a null collection with an empty one.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtStaticDesktopPattern;
import com.desktone.rest.resource.DtVirtualMachine;
import com.desktone.rest.security.DtUser;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtStaticDesktopPatternOperations extends DtOperations{

    public String getId(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtStaticDesktopPattern dtStaticDesktopPattern) throws DtAPIExecuteException {
        try {
            // A null id is passed through unchanged.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtStaticDesktopPattern, "getId", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public String getName(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtStaticDesktopPattern dtStaticDesktopPattern) throws DtAPIExecuteException {
        try {
            // Uses the same no-argument pattern as getId, invoking getName.
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtStaticDesktopPattern, "getName", null, null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public DtVirtualMachine getVirtualMachine(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtStaticDesktopPattern dtStaticDesktopPattern) throws DtAPIExecuteException {
        try {
            // The virtual machine is returned as is, so callers must handle null when the remote
            // call yields null.
            DtVirtualMachine dtVM = (DtVirtualMachine) desktoneAPIService.executeAPIMethod(tenantStateId,
                    apiBaseEndpoint,
                    dtStaticDesktopPattern,
                    "getVirtualMachine",
                    null,
                    null);
            return dtVM;
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public Collection<DtUser> getAssignedUsers(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtStaticDesktopPattern dtStaticDesktopPattern,final String domainName) throws DtAPIExecuteException {
        try {
            Object[] params = {domainName};
            // The parameter type comes from domainName's runtime class, which is always String. A
            // null domainName throws NullPointerException here, before the remote call and outside
            // the catch.
            Class<?>[] classes = {domainName.getClass()};
            @SuppressWarnings("unchecked")
            Collection<DtUser> assignedUsers = (Collection<DtUser>) desktoneAPIService.executeAPIMethod(tenantStateId, apiBaseEndpoint, dtStaticDesktopPattern, "getAssignedUsers",params, classes);
            // A null collection becomes an immutable empty list, so callers can iterate the result
            // without a null check.
            if(assignedUsers!=null)
                return assignedUsers;
            else
                return Collections.emptyList();

        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
