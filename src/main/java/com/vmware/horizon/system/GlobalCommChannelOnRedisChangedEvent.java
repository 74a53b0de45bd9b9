/*
 * Global config change event for the communication-channel-on-Redis artifact. The artifact id
 * comes from the GlobalConfigTO.ConfigArtifact entry, the caller's value is the artifact data, and
 * the delete flag is false.
 */
package com.vmware.horizon.system;

import com.norrolio.saas.to.GlobalConfigTO;

public class GlobalCommChannelOnRedisChangedEvent extends ConfigChangeEvent {

    private static final boolean NOT_DISABLED = false;

    @SuppressWarnings("unused")
    private GlobalCommChannelOnRedisChangedEvent() {
    }

    public GlobalCommChannelOnRedisChangedEvent(String artifactValue) {
        super(GlobalConfigTO.ConfigArtifact.ENABLE_COMMUNICATION_CHANNEL_ON_REDIS.getArtifactName(), NOT_DISABLED,
              artifactValue);
    }

}
