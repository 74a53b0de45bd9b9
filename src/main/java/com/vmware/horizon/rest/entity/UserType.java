/*
 * Wraps a single user-info value, USER or OTHER, for XML binding; it starts as OTHER until set.
 */
package com.vmware.horizon.rest.entity;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserType {


    public enum Info {
        USER, OTHER;
    }

    private Info userInfo = Info.OTHER;

    public Info getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Info userInfo) {
        this.userInfo = userInfo;
    }

}
