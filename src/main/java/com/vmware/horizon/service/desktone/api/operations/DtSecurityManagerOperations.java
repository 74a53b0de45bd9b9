/*
 * Lists the DtDomain objects of a DtSecurityManager, such as the one
 * DtFactoryOperations.getDtSecurityManager returns, by invoking its no-argument getDomains through
 * desktoneAPIService.executeAPIMethod. Each domain in the result can be passed to
 * DtDomainOperations to read its name, users and groups.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.security.DtDomain;
import com.desktone.rest.security.DtSecurityManager;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class DtSecurityManagerOperations extends DtOperations{

    public Collection<DtDomain> getDomains(final TenantStateId tenantStateId, final String apiBaseEndpoint,final DtSecurityManager dtSecurityManager) throws DtAPIExecuteException {
        try {
            @SuppressWarnings("unchecked")
            Collection<DtDomain> domains = (Collection<DtDomain>) desktoneAPIService.executeAPIMethod(tenantStateId,
                    apiBaseEndpoint,
                    dtSecurityManager,
                    "getDomains",
                    null,
                    null);
            // A null domain collection becomes an immutable empty list, so callers can loop over
            // domains without a null check. Reflection and authentication failures become
            // DtAPIExecuteException.
            if(null!=domains)
                return domains;
            else
                return Collections.emptyList();
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
