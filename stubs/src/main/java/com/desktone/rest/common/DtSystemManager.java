/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the system manager handle.
 */
package com.desktone.rest.common;

public class DtSystemManager {
}
