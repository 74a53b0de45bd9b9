/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a desktop VM and its power
 * state.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;

public class DtVirtualMachine extends DtResource {
    private boolean poweredOn;

    public DtVirtualMachine(DtServer server, String id, String name, boolean poweredOn) {
        super(server, id, name);
        this.poweredOn = poweredOn;
    }

    /**
     * Applies the operation; false (and an error to the handlers) when the VM's state does not allow
     * it: power on of a running VM, power off, shutdown or restart of a stopped one.
     */
    public Boolean performOperation(DtVMPowerOperation operation) {
        server.checkSession();
        boolean allowed = (operation == DtVMPowerOperation.POWER_ON) != poweredOn;
        if (!allowed) {
            server.reportError("Cannot " + operation + " VM " + getId() + ": it is " + (poweredOn ? "on" : "off"));
            return Boolean.FALSE;
        }
        poweredOn = operation == DtVMPowerOperation.POWER_ON || operation == DtVMPowerOperation.RESTART;
        return Boolean.TRUE;
    }

    public boolean isPoweredOn() {
        return poweredOn;
    }
}
