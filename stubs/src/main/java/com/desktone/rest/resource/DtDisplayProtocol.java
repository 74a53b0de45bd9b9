/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the display protocols of a pool.
 */
package com.desktone.rest.resource;

public enum DtDisplayProtocol {
    BLAST, PCOIP, RDP
}
