package com.vmware.horizon.restapi.manager.media.sync.bulk;

/**
 * HTTP method of one operation of a bulk request: POST creates, PUT updates, DELETE removes.
 */
public enum HttpMethod {
   GET, POST, PUT, DELETE
}
