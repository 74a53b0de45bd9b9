/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the client a pool prefers.
 */
package com.desktone.rest.resource;

public enum DtPreferredClientType {
    NATIVE, BROWSER
}
