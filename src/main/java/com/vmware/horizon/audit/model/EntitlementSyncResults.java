package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.DocumentBase;

/**
 * An audit document holding the results of an entitlement sync.
 */
public class EntitlementSyncResults extends DocumentBase {
}
