/*
 * Declares no methods; it only tags implementing classes such as RestDomainJoin.
 */
package com.vmware.horizon.connector.mvc;

public interface SyncMode {

}
