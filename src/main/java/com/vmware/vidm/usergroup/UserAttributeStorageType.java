package com.vmware.vidm.usergroup;

/**
 * Whether the values of a user attribute are kept in the store (persistent) or only passed along
 * for the session (transient).
 */
public enum UserAttributeStorageType {
	STORAGE_PERSISTENT,
	STORAGE_TRANSIENT
}
