package com.vmware.horizon.common.api.components.group;

/**
 * How the children of a collection rule combine: a user must match all of them, or any of them.
 */
public enum CompositionOperation { all, any }
