/*
 * A not-found error for a missing integration broker; it takes no arguments and always hands the
 * fixed KEY to NotFoundException.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class IntegrationBrokerNotFoundException  extends NotFoundException {
    public static final String KEY = "integrationBroker.not.found";
    
    public IntegrationBrokerNotFoundException() {
        super(KEY);
    }
}
