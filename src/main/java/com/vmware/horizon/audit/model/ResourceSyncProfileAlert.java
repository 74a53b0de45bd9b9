package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.Alert;

/**
 * An alert raised by a resource sync profile run, published as an audit document.
 */
public class ResourceSyncProfileAlert extends Alert {
}
