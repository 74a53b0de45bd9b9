package com.vmware.horizon.sg.model;

/**
 * How a template's desktops are handed to users: one per user for good, or from a shared pool.
 */
public enum TemplateType {
    DEDICATED,
    FLOATING
}
