/*
 * Enumerates the actions that can be requested on VMs, pools and templates, with two predicates
 * that group the constants by what they act on and by kind.
 */
package com.vmware.horizon.sg.clouddriver.model;

public enum Operation {
    CREATE,
    DELETE,
    POWER_ON,
    POWER_OFF,
    RESTART,
    SHUTDOWN,
    HIBERNATE,
    REFRESH,
    RESIZE,
    AUTO_RESIZE_DISK_TYPE,
    SNAPSHOT,
    REVERT_SNAPSHOT,
    DELETE_POOL,
    PREPARE_POOL,
    UPDATE_RESOURCE_TAGS,
    UPDATE_RESOURCE_TAGS_RETRY,
    ADD,
    PAIR,
    RUN_COMMAND,
    SUBNET_VALIDATION,
    NETWORK_VALIDATION,
    UPDATE_POWER_MGMT_MODE,
    ADD_AU,
    UPDATE_AZURE_KEY_VAULT_SETTING,
    ENABLE_REPLICATION,
    DISABLE_REPLICATION,
    FAILOVER,
    REPROTECT,
    UPDATE_DRAIN_MODE;


    /**
     * Only these five constants act on a template or pool as a whole; every other constant falls
     * through the switch to false.
     */
    public boolean isForTemplate() {
        switch (this) {
            case PREPARE_POOL:
            case DELETE_POOL:
            case UPDATE_RESOURCE_TAGS:
            case UPDATE_RESOURCE_TAGS_RETRY:
            case UPDATE_AZURE_KEY_VAULT_SETTING:
                return true;
        }
        return false;
    }

    /**
     * Exactly five constants count as power changes; REFRESH, RESIZE and the rest return false.
     */
    public boolean isVmPowerOperation() {
        return (this == POWER_ON ||
                this == POWER_OFF ||
                this == RESTART ||
                this == SHUTDOWN ||
                this == HIBERNATE);
    }
}
