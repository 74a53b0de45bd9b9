package com.vmware.horizon.restapi.manager.media.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * One multi-factor authentication device of a user, an item of {@link MfaDeviceList}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MfaDevice extends AbstractMediaType {
}
