package com.vmware.horizon.common.api.components.group;

/**
 * Whether a leaf rule selects the users it names, or the users it does not name.
 */
public enum Condition { is, isNot }
