/*
 * Status filters for user queries. hql() fills the %s in each constant's format with the table
 * alias, so notDeleted with "u" gives "u.`idUserStatus`!=3", and all gives an empty string.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum UserStatusScope
{
    all(""),
    notDeleted("%s.`idUserStatus`!=3"),
    onlyEnabled("%s.`idUserStatus`=1"),
    onlyDisabled("%s.`idUserStatus`=2");

    private final String hql;

    UserStatusScope(String hql)
    {
        this.hql = hql;
    }

    public final String hql(String alias) {
        return String.format(hql, alias);
    }
}
