/*
 * Reports pull engine failures, forwarding every constructor argument to BaseException; the
 * annotations allow null only for the cause and the arguments.
 */
package com.vmware.horizon.connector.exception;

import com.vmware.horizon.directory.BaseException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PullEngineException extends BaseException {

    public PullEngineException(@Nonnull String logMessage, @Nullable Throwable e, @Nonnull ExceptionType type, @Nullable Object... arguments) {
        super(logMessage, e, type, arguments);
    }

}
