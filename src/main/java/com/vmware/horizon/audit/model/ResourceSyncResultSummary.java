package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.DocumentBase;

/**
 * An audit document holding the summary of a resource sync.
 */
public class ResourceSyncResultSummary extends DocumentBase {
}
