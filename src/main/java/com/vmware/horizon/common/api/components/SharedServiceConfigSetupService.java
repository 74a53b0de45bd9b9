/*
 * Contract for setting up every shared service configuration and for cleaning them up again.
 */
package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;

public interface SharedServiceConfigSetupService {

    void setupAllSharedServiceConfigs() throws MyOneLoginException;

    void cleanupSharedServiceConfigs();

}
