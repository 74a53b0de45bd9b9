/*
 * Lists the four sync operation kinds: create, update, delete and read.
 */
package com.vmware.horizon.connector.utils;

public enum SyncOperation {

    CREATE, UPDATE, DELETE, READ,

}
