/*
 * Enumerates three transport options: HTTP, HTTPS and SSL_RELAY.
 */
package com.vmware.horizon.api.v2.catalog.xenapp;

public enum XMLServiceTransport
{
    HTTP,
    HTTPS,
    SSL_RELAY
}
