package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Base of the access policy set media types; the concrete set adds its policies.
 */
public abstract class BaseAccessPolicySet extends AbstractMediaType {

    protected BaseAccessPolicySet() {
    }
}
