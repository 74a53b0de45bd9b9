/*
 * Signals a duplicate authentication method name as an unchecked Horizon exception: the
 * constructor sets the fixed message key, then stores the supplied name under the named parameter
 * "name".
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/*
 * Duplicate authentication method name exception
 */
public class DuplicateAuthenticationMethodRuntimeException extends HorizonRuntimeException {

    public static final String KEY = "duplicate.authentication.method";

    private static final String NAME_KEY = "name";

    public DuplicateAuthenticationMethodRuntimeException(String authMethodName) {
        super(KEY);
        addParameter(NAME_KEY, authMethodName);
    }
}
