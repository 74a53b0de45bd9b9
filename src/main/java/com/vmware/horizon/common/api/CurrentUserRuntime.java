package com.vmware.horizon.common.api;

import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.common.api.exception.UnauthorizedException;

/**
 * An interface for getting the current user runtime.
 */
public interface CurrentUserRuntime
{
    /**
     * The declared UnauthorizedException means callers must handle the case where no runtime can
     * be returned.
     */
    UserRuntime getUserRuntime() throws UnauthorizedException;
}
