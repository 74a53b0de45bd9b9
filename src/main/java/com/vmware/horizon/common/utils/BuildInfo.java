package com.vmware.horizon.common.utils;

import org.springframework.stereotype.Component;

@Component
public class BuildInfo {
    /**
     * fullVersion is expected to be of the form {Major}.{Minor}.{Patch}[-{Prerelease}][+{BuildMetadata}]
     */
    private String fullVersion;

    /**
     * shortVersion is expected to be of the form {Major}.{Minor},
     *      for example 1.0
     */
    private String shortVersion;

    /**
     * Values are stored as given, with no check of the documented formats. Both getters return
     * null until init has been called.
     */
    public void init(String fullVersion, String shortVersion) {
        this.fullVersion = fullVersion;
        this.shortVersion = shortVersion;
    }

    public String getFullVersion() {
        return fullVersion;
    }

    public String getShortVersion() {
        return shortVersion;
    }
}
