/*
 * Thrown when a resource has to be configured before use but is not, and lists the parameters that
 * still lack values.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.api.v2.catalog.Parameter;

public class UnconfiguredResourceException extends PersistenceRuntimeException {

    private Parameter[] parameters;

    /**
     * With no parameters given, varargs stores an empty array.
     */
    public UnconfiguredResourceException(String message, Parameter ...parameters) {
        super(message);
        this.parameters = parameters;
    }

    public Parameter[] getUnconfiguredParameters() {
        return parameters;
    }

}
