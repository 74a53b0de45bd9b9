package com.vmware.horizon.catalog.rest.media.xenapp;

/**
 * Renaming or reordering a constant changes its name() or ordinal() for any code relying on them.
 */
public enum XenFarmAccessPolicyAttributes {

    // display name of the resource
    Title,

    // unique identifier of the Network
    NetworkUUID,

    // accessURL using which client connects to access the resource
    ClientAccessURL,

    // clientAccessURL Port
    ClientAccessPort,

    // unique identifier of the XenFarm
    XenFarmUUID,

    // XenFarm Version
    XenFarmVersion,

    // XenFarm Primary Broker
    XenFarmPrimaryBroker,

    // Should use NetScaler Gateway for the XenFarm
    IsNetScaler,

    // profile id assigned for a XenFarm
    ProfileID
}
