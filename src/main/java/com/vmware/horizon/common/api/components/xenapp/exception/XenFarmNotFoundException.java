/*
 * A not-found error for a missing Xen farm, built without arguments and always carrying the fixed
 * KEY.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class XenFarmNotFoundException  extends NotFoundException {
    public static final String KEY = "xenfarm.not.found";
    
    public XenFarmNotFoundException() {
        super(KEY);
    }
}
