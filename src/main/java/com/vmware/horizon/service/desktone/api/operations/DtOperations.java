/*
 * Abstract base that gives each operations component a field-injected DesktoneAPIService, through
 * which their remote calls go.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.vmware.horizon.service.desktone.api.DesktoneAPIService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class DtOperations {

    public DtOperations() { }

    @Autowired
    protected DesktoneAPIService desktoneAPIService;


}
