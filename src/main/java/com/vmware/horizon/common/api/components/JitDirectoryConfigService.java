/*
 * Declares one per-workspace operation that creates or updates a JIT directory configuration and
 * returns the resulting transfer object.
 */
package com.vmware.horizon.common.api.components;

import com.vmware.horizon.connector.management.model.JITDirectoryConfigTO;

import javax.annotation.Nonnull;

public interface JitDirectoryConfigService {

    @Nonnull
    JITDirectoryConfigTO addOrUpdate(@Nonnull String workspaceId, @Nonnull JITDirectoryConfigTO jitDirectoryConfigTO);

}
