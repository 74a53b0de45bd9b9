/*
 * Alert severities. Alert.logAlerts writes only WARN and ERROR to the log.
 */
package com.vmware.horizon.connector.model;

public enum AlertLevel {
    IGNORE,
    WARN,
    ERROR,
    INFO,
}
