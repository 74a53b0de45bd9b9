package com.vmware.horizon.audit.model;

import com.vmware.vidm.audit.model.Alert;

/**
 * An alert raised by a directory sync, published as an audit document.
 */
public class SyncAlert extends Alert {
}
