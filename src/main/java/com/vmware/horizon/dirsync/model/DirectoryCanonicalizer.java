/*
 * Declares the one step that turns a connector state and configuration into a canonical directory
 * model.
 */
package com.vmware.horizon.dirsync.model;

import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;

import org.springframework.stereotype.Component;

/**
 * Transforms the source directory representation into a canonical model.
 */
@Component
public interface DirectoryCanonicalizer
{
    /**
     * Returns the model together with any alerts raised while building it.
     */
    WithAlerts<CanonicalDirectory> getModel(State state, Config config) throws DirectoryServiceException, AttributeMappingException;
}
