package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.DocumentBase;

/**
 * An audit document holding the results of a resource sync.
 */
public class ResourceSyncResults extends DocumentBase {
}
