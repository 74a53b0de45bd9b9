/*
 * Mutable bean holding two status flags and two maps from string to string lists, split into
 * directory and runtime attributes.
 */
package com.vmware.horizon.common.api.components.launcher;

import java.util.List;
import java.util.Map;

public class AppLaunchResponseTO {

    /**
     * Both flags are primitive, so an unset response reads as not successful and not step-up.
     */
    private boolean isSuccess;
    private boolean isStepUpAuth;
    /**
     * Both maps stay null until set, and are stored and returned without copying.
     */
    private Map<String, List<String>> userDirectoryAttributes;
    private Map<String, List<String>> userRuntimeAttributes;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * The getter is isSuccess and the setter setSuccess, so bean tools see a property named
     * success rather than isSuccess.
     */
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isStepUpAuth() {
        return isStepUpAuth;
    }

    public void setStepUpAuth(boolean stepUpAuth) {
        isStepUpAuth = stepUpAuth;
    }

    public Map<String, List<String>> getUserDirectoryAttributes() {
        return userDirectoryAttributes;
    }

    public void setUserDirectoryAttributes(Map<String, List<String>> userDirectoryAttributes) {
        this.userDirectoryAttributes = userDirectoryAttributes;
    }

    public Map<String, List<String>> getUserRuntimeAttributes() {
        return userRuntimeAttributes;
    }

    public void setUserRuntimeAttributes(Map<String, List<String>> userRuntimeAttributes) {
        this.userRuntimeAttributes = userRuntimeAttributes;
    }
}
