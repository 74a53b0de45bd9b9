/*
 * Names the two kinds of database connection a thread can ask for.
 */
package com.vmware.horizon.datastore.datasource.context;

public enum DBConnectionType {
   READ_ONLY, READ_WRITE;
}
