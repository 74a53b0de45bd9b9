/*
 * Holds the filter values for a user search: text filters stored in prefix-pattern form, a status
 * selector with the three codes all, enabled and disabled, role, group and organization filters, a
 * list of roles to exclude, and a self-exclusion id and name. The text setters normalize on write,
 * so each text getter returns the stored pattern rather than the raw input. The list filters are
 * created lazily by the add and exclude methods, while the set methods store the caller's list as
 * given.
 */
package com.norrolio.saas.to;

import java.util.ArrayList;
import java.util.List;

public class UserSearchCriteria {

    /**
     * These three codes are the only values the setSearchFor... methods write to m_idUserStatus,
     * and the matching isSearchFor... checks compare against them.
     */
    private static final int searchAll = 0;
    private static final int searchEnabled = 1;
    private static final int searchDisabled = 2;

    /**
     * Starts as null, unlike the other text filters, which start empty, so getUsername returns
     * null until setUsername has been called.
     */
    private String m_strUsername;
    private String m_strRealm = "";
    private String m_strEmail = "";
    private String m_strFirstName = "";
    private String m_strLastName = "";
    private String m_strPhone = "";
    /**
     * Only its initializer and the constructor assign this field, both with 0, so getResultCode
     * returns 0 for every instance.
     */
    private Integer m_nResultCode = 0;
    /**
     * Defaults to searchAll, so a new criteria object answers true to isSearchForAllUsers.
     */
    private Integer m_idUserStatus = searchAll;
    private Boolean m_isExcludeSelf = false;
    private Integer m_selfId = 0;
    private String m_selfName = "";
    /**
     * The list filters stay null until they are set or an add method creates them, so code reading
     * them must allow for null.
     */
    private List<Integer> m_idRoles = null;
    private List<Integer> m_idGroups = null;
    private Integer m_idOrganization = null;
    private List<Integer> excludedRoles = null;

    public UserSearchCriteria() {

        m_nResultCode = 0;
    }

    /**
     * <code>getResultCode</code>
     *
     * @return
     */
    public Integer getResultCode() {
        return m_nResultCode;
    }

    /**
     * <code>setSearchForAllUsers</code>
     *
     */
    public void setSearchForAllUsers() {
        m_idUserStatus = searchAll;
    }

    /**
     * <code>setSearchForEnabledUsers</code>
     *
     */
    public void setSearchForEnabledUsers() {
        m_idUserStatus = searchEnabled;
    }

    /**
     * <code>setSearchForDisabledUsers</code>
     *
     */
    public void setSearchForDisabledUsers() {
        m_idUserStatus = searchDisabled;
    }

    /**
     * <code>isSearchForAllUsers</code>
     *
     * @return
     */
    public boolean isSearchForAllUsers() {
        // The stored code is compared directly. setUserStatus can store any Integer, and a code
        // other than 0, 1 or 2 makes all three isSearchFor... checks false.
        return m_idUserStatus.intValue() == searchAll;
    }

    /**
     * <code>isSearchForEnabledUsers</code>
     *
     * @return
     */
    public boolean isSearchForEnabledUsers() {
        return m_idUserStatus.intValue() == searchEnabled;
    }

    /**
     * <code>isSearchForDisabledUsers</code>
     *
     * @return
     */
    public boolean isSearchForDisabledUsers() {
        return m_idUserStatus.intValue() == searchDisabled;
    }

    /**
     * <code>excludeSystemUsers</code>
     *
     */
    public void excludeSystemUsers() {

        // The list is created on first use. Each call appends 1 and 4 again, so two calls leave
        // [1, 4, 1, 4]. If setExcludedRoles supplied a list earlier, the ids are appended to that
        // same list.
        if (this.excludedRoles == null) {
            this.excludedRoles = new ArrayList<Integer>();
        }
        // role ids 1 and 4 are the system roles
        this.excludedRoles.add(Integer.valueOf(1));
        this.excludedRoles.add(Integer.valueOf(4));
    }

   /**
     * <code>getOrganizationId</code>
    *
    * @return
     */
    public Integer getOrganizationId() {
        return m_idOrganization;
    }

    /**
     * <code>getRoleIds</code>
     *
     * @return
     */
    public List<Integer> getRoleIds() {
        return m_idRoles;
    }

    /**
     * <code>getGroupIds</code>
     *
     * @return
     */
    public List<Integer> getGroupIds() {
        return m_idGroups;
    }

    /**
     * <code>getUsername</code>
     *
     * @return
     */
    public String getUsername() {
        return m_strUsername;
    }

    /**
     * <code>getFirstName</code>
     *
     * @return
     */
    public String getFirstName() {
        return m_strFirstName;
    }

    /**
     * <code>getLastName</code>
     *
     * @return
     */
    public String getLastName() {
        return m_strLastName;
    }

    /**
     * <code>getRealm</code>
     *
     * @return
     */
    public String getRealm() {
        return m_strRealm;
    }

    /**
     * <code>getPhone</code>
     *
     * @return
     */
    public String getPhone() {
        return m_strPhone;
    }

    /**
     * <code>getEmail</code>
     *
     * @return
     */
    public String getEmail() {
        return m_strEmail;
    }

    /**
     * <code>getUserStatus</code>
     *
     * @return
     */
    public Integer getUserStatus() {
        return m_idUserStatus;
    }

    /**
     * <code>getIsExcludeSelf</code>
     *
     * @return
     */
    public Boolean getIsExcludeSelf() {
        return m_isExcludeSelf;
    }

    /**
     * <code>getSelfId</code>
     *
     * @return
     */
    public Integer getSelfId() {
        return m_selfId;
    }

    /**
     * <code>getSelfName</code>
     *
     * @return the m_selfName
     */
    public String getSelfName() {
        return m_selfName;
    }

    /**
     * <code>setOrganizationId</code>
     *
     * @param idOrg
     */
    public void setOrganizationId(final Integer idOrg) {
        m_idOrganization = idOrg;
    }

    /**
     * <code>setUsername</code>
     *
     * @param strUsername
     */
    public void setUsername(String strUsername) {
        // Null and empty input both store an empty string rather than a pattern.
        if (strUsername == null || strUsername.equals("")) {
            m_strUsername = "";
        }
        else {
            // Only the username setter doubles backslashes before the wildcard is appended. For
            // example, the input a\b is stored as a\\b% (the single backslash doubled, then the
            // trailing %).
            strUsername = strUsername.replace("\\", "\\\\");
            m_strUsername = strUsername + "%";
        }
    }

    /**
     * <code>setFirstName</code>
     *
     * @param strFirstName
     */
    public void setFirstName(final String strFirstName) {
        if (strFirstName == null || strFirstName.equals("")) {
            m_strFirstName = "";
        }
        else {
            // Produces the same prefix form as the username setter but without doubling
            // backslashes, so "Ann" is stored as "Ann%".
            m_strFirstName = strFirstName + "%";
        }
    }

    /**
     * <code>setLastName</code>
     *
     * @param strLastName
     */
    public void setLastName(final String strLastName) {
        if (strLastName == null || strLastName.equals("")) {
            m_strLastName = "";
        }
        else {
            m_strLastName = strLastName + "%";
        }
    }

    /**
     * <code>setRealm</code>
     *
     * @param strRealm
     */
    public void setRealm(final String strRealm) {
        if (strRealm == null || strRealm.equals("")) {
            m_strRealm = "";
        }
        else {
            m_strRealm = strRealm + "%";
        }
    }

    /**
     * <code>setPhone</code>
     *
     * @param strPhone
     */
    public void setPhone(final String strPhone) {
        if (strPhone == null || strPhone.equals("")) {
            m_strPhone = "";
        }
        else {
            m_strPhone = strPhone + "%";
        }
    }

    /**
     * <code>setEmail</code>
     *
     * @param strEmail
     */
    public void setEmail(final String strEmail) {
        if (strEmail == null || strEmail.equals("")) {
            m_strEmail = "";
        }
        else {
            m_strEmail = strEmail + "%";
        }
    }

    /**
     * <code>setRoleIds</code>
     *
     * @param roleIds
     */
    public void setRoleIds(final List<Integer> roleIds) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in this filter.
        m_idRoles = roleIds;
    }

    /**
     * <code>addRoleId</code>
     *
     * @param roleId
     */
    public void addRoleId(final Integer roleId) {
        if (m_idRoles == null) {
            m_idRoles = new ArrayList<Integer>();
        }

        // Appends without checking for duplicates or null, so calling addRoleId(3) twice leaves
        // [3, 3].
        m_idRoles.add(roleId);
    }

    /**
     * <code>setGroupIds</code>
     *
     * @param groupIds
     */
    public void setGroupIds(final List<Integer> groupIds) {
        m_idGroups = groupIds;
    }

    /**
     * <code>setUserStatus</code>
     *
     * @param idUserStatus
     */
    public void setUserStatus(final Integer idUserStatus) {
        // Writes the code directly and bypasses the three preset values used by the
        // setSearchFor... methods.
        m_idUserStatus = idUserStatus;
    }

    /**
     * <code>setIsExcludeSelf</code>
     *
     * @param excludeSelf
     */
    public void setIsExcludeSelf(final Boolean excludeSelf) {
        m_isExcludeSelf = excludeSelf;
    }

    /**
     * <code>setSelfId</code>
     *
     * @param selfId
     */
    public void setSelfId(final Integer selfId) {
        m_selfId = selfId;
    }

    /**
     * <code>setSelfName</code>
     *
     * @param selfName
     */
    public void setSelfName(final String selfName) {
        m_selfName = selfName;
    }

    /**
     * @return the excludedRoles
     */
    public List<Integer> getExcludedRoles() {
        return excludedRoles;
    }

    /**
     * @param excludedRoles the excludedRoles to set
     */
    public void setExcludedRoles(final List<Integer> excludedRoles) {
        this.excludedRoles = excludedRoles;
    }
}
