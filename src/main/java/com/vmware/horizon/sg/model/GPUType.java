package com.vmware.horizon.sg.model;

/**
 * The GPU vendor an image is built for, if any.
 */
public enum GPUType {
    NONE,
    NVIDIA,
    AMD
}
