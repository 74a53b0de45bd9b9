package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.DocumentBase;

/**
 * An audit document holding the result of a directory sync.
 */
public class SyncResult extends DocumentBase {
}
