/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the callback the client hands
 * each API error to.
 */
package com.desktone.rest.client.bindings;

import com.desktone.rest.common.errors.DtErrorInfo;

public interface DtErrorHandler {
    void onError(DtErrorInfo errorInfo);
}
