/*
 * Forwards three queries on a Desktone user to the inherited desktoneAPIService by method name,
 * with no arguments, passing the tenant id and host along. Reflection and authentication failures
 * are rethrown as DtAPIExecuteException, so callers handle one checked type.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtDesktopPattern;
import com.desktone.rest.security.DtUser;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DtUserOperations extends DtOperations {

    /**
     * The result is cast to String, so a result of any other type throws ClassCastException, which
     * the catch does not wrap.
     */
    public String getId(final TenantStateId tenantStateId, final String tenantHost, final DtUser dtUser)
            throws DtAPIExecuteException {

        try {
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtUser, "getId", null, null);
        } catch (final InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    /**
     * Forwards in the same way as getId, but for getUserDn; a null result is passed back as null.
     */
    public String getUserDn(final TenantStateId tenantStateId, final String tenantHost,
                            final DtUser dtUser) throws DtAPIExecuteException {

        try {
            return (String) desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtUser,
                                                                         "getUserDn", null, null);
        } catch (final InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }

    public Collection<DtDesktopPattern> getDesktopPatterns(final TenantStateId tenantStateId, final String tenantHost,
            final DtUser dtUser) throws DtAPIExecuteException {

        try {
            // The cast is unchecked, so a wrong element type only fails later, when a caller reads
            // an element.
            Collection<DtDesktopPattern> dtDesktopPatterns =
                    (Collection<DtDesktopPattern>) desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtUser,
                                                                                       "getDesktopPatterns", null, null);

            // CollectionUtils.isEmpty is true for both null and size zero, so callers never
            // receive null. The empty list returned below cannot be modified.
            if(!CollectionUtils.isEmpty(dtDesktopPatterns)){
                return dtDesktopPatterns;
            }
            return Collections.emptyList();
        } catch (final InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
