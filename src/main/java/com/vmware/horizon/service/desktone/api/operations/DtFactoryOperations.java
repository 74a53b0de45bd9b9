/*
 * Fetches the top-level manager objects of a hosted domain. Unlike the other operations classes,
 * it calls desktoneAPIService.executeDtFactoryMethod with the tenant and hosted domain name, and
 * passes no endpoint or target object. Each method names one no-argument getter, casts the result
 * to the matching manager type, and wraps reflection and authentication failures in
 * DtAPIExecuteException.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.common.DtPlatform;
import com.desktone.rest.common.DtSystemManager;
import com.desktone.rest.installation.DtInstallManager;
import com.desktone.rest.resource.DtInfrastructureManager;
import com.desktone.rest.resource.DtPoolManager;
import com.desktone.rest.security.DtSecurityManager;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

@Component
public class DtFactoryOperations extends DtOperations{

    public DtFactoryOperations() { }

    /**
     * The result comes from the no-argument getInfrastructureManager and is the target that
     * DtTenantDesktopManagerOperations.getDesktopManagers takes. A ClassCastException from an
     * unexpected result type is not among the caught exceptions, so it propagates unwrapped.
     */
    @Nonnull
    public DtInfrastructureManager getDtInfrastructureManager(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException{
        try {
            return (DtInfrastructureManager) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getInfrastructureManager",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    /**
     * Uses the same pattern with getInstallManager; only the method name and the cast target
     * differ from the other getters here.
     */
    @Nonnull
    public DtInstallManager getDtInstallManager(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException {
        try {
            return (DtInstallManager) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getInstallManager",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    /**
     * Invokes the remote getPlatform by name. The string must match the binding's method exactly,
     * or NoSuchMethodException reaches callers inside DtAPIExecuteException.
     */
    @Nonnull
    public DtPlatform getDtPlatform(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException {
        try {
            return (DtPlatform) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getPlatform",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    /**
     * The DtPoolManager returned here is the target object that DtPoolManagerOperations expects
     * for its pool calls.
     */
    @Nonnull
    public DtPoolManager getDtPoolManager(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException {
        try {
            return (DtPoolManager) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getPoolManager",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
           throw new DtAPIExecuteException(e);
        }
    }

    /**
     * The DtSecurityManager returned here is the target that
     * DtSecurityManagerOperations.getDomains takes to list domains.
     */
    @Nonnull
    public DtSecurityManager getDtSecurityManager(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException {
        try {
            return (DtSecurityManager) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getSecurityManager",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    /**
     * Invokes getSystemManager. As in every method of this class, the caught exception is handed
     * to the DtAPIExecuteException constructor.
     */
    @Nonnull
    public DtSystemManager getDtSystemManager(final TenantStateId tenantStateId, final String hostedDomain) throws DtAPIExecuteException {
        try {
            return (DtSystemManager) desktoneAPIService.executeDtFactoryMethod(tenantStateId,
                    hostedDomain,
                    "getSystemManager",
                    null,
                    null);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }


}
