package com.vmware.horizon.sg.model;

/**
 * The kind of guest OS of a template's VMs.
 */
public enum TemplateOSType {
    WINDOWS_CLIENT,
    WINDOWS_SERVER,
    LINUX
}
