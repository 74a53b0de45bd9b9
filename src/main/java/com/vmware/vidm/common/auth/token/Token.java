package com.vmware.vidm.common.auth.token;

import java.util.UUID;

/**
 * An authentication token as seen by validation: its id and the tenant it was issued for.
 */
public interface Token {

    UUID getTokenId();

    String getTenantId();
}
