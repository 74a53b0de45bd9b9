/*
 * Four lowercase constants; name() and valueOf match this exact case.
 */
package com.vmware.horizon.common.api.components.group;

public enum GroupSafeDeleteType { ignore, failOnReference, deleteReferences, mergeGroupDefinition }
