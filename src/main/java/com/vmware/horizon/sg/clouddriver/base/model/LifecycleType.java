/*
 * Names the two lifecycle modes, automatic and manual, as enum constants.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

public enum LifecycleType {
    AUTOMATIC,
    MANUAL,
}
