/*
 * Sends a power operation to a Desktone virtual machine through the inherited desktoneAPIService,
 * naming performOperation as the target method. Reflection and authentication failures become
 * DtAPIExecuteException.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.resource.DtVMPowerOperation;
import com.desktone.rest.resource.DtVirtualMachine;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.service.desktone.api.exceptions.DesktoneAuthenticationException;
import com.vmware.horizon.service.desktone.api.exceptions.DtAPIExecuteException;

import java.lang.reflect.InvocationTargetException;

import org.springframework.stereotype.Component;

@Component
public class DtVirtualMachineOperations extends DtOperations {

    public Boolean performOperation(final TenantStateId tenantStateId, final String tenantHost,
                                    final DtVirtualMachine dtVirtualMachine,
                                    final DtVMPowerOperation dtVMPowerOperation) throws DtAPIExecuteException {
        try {
            // params and classes are parallel arrays holding the single argument and its type. The
            // type comes from the runtime class of dtVMPowerOperation, so a null operation throws
            // NullPointerException here, which the catch does not cover.
            Object[] params = {dtVMPowerOperation};
            Class<?>[] classes = {dtVMPowerOperation.getClass()};

            return (Boolean) desktoneAPIService.executeAPIMethod(tenantStateId, tenantHost, dtVirtualMachine,
                                                                                "performOperation",
                                                                                params, classes);
        } catch (final InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | DesktoneAuthenticationException e) {
            throw new DtAPIExecuteException(e);
        }
    }
}
