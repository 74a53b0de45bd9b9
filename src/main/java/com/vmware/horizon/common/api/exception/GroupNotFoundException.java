package com.vmware.horizon.common.api.exception;

/**
 * Group not found exception.
 */
public class GroupNotFoundException extends NotFoundException {
    public static final String KEY = "group.not.found";

    /**
     * The int id is boxed and becomes the single message argument.
     */
    public GroupNotFoundException(int groupId) {
        super(KEY, groupId);
    }

    public GroupNotFoundException(String groupId) {
        super(KEY, groupId);
    }

    /**
     * Private, so forExternalGroupId is the only caller.
     */
    private GroupNotFoundException(String key, Object param) {
        super(key, param);
    }

    /**
     * Construct a GroupNotFoundException for an external group ID.
     *
     * @param externalGroupId the external group ID.
     */
    public static GroupNotFoundException forExternalGroupId(String externalGroupId) {
        return new GroupNotFoundException(KEY, externalGroupId);
    }
}
