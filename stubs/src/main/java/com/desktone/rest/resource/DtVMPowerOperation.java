/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the power operations on a desktop VM.
 */
package com.desktone.rest.resource;

public enum DtVMPowerOperation {
    POWER_ON, POWER_OFF, SHUTDOWN, RESTART
}
