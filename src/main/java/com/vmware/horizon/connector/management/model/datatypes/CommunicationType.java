package com.vmware.horizon.connector.management.model.datatypes;

/**
 * How the service reaches a connector: the connector calls out and keeps the channel open
 * (OUTBOUND), or the service calls the connector's host (INBOUND).
 */
public enum CommunicationType {
    OUTBOUND,
    INBOUND
}
