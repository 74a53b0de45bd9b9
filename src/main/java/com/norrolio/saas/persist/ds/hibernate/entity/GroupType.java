/*
 * Enumerates the kinds of group. getStringValue returns the constant's declared name, for example
 * "ALL_USERS".
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.api.v2.StringEnum;

public enum GroupType implements StringEnum {
    EXTERNAL, DYNAMIC, ALL_USERS, INTERNAL;

    @Override
    public String getStringValue() {
        return name();
    }
}
