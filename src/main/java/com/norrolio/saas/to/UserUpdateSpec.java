package com.norrolio.saas.to;

import java.util.List;

/**
 * <code>UserUpdateSpec</code> - interface for user data specific to update
 * operation.
 *
 */
public interface UserUpdateSpec {

    /**
     * <code>getFirstName</code>
     *
     * @return - the first name
     */
    String getFirstName();

    /**
     * <code>getLastName</code>
     *
     * @return - the last name
     */
    String getLastName();

    /**
     * <code>getEmailAddress</code>
     *
     * @return the email address
     */
    String getEmailAddress();

    /**
     * <code>getPrimaryPhone</code> return the primary phone number.
     *
     * @return - the phone number
     */
    public String getPrimaryPhone();

    /**
     * <code>getIdRoles</code>
     *
     * @return the role IDs
     */
    List<Integer> getIdRoles();

    /**
     * <code>getUserName</code>
     *
     * @return the userName
     */
    public String getUserName();

    /**
     * <code>getUsername</code> - a convenience to avoid having to modify
     * multiple classes with the same structure returns the user name.
     *
     * @return the userName
     */
    public String getUsername();

    /**
     * <code>getDomain</code>
     * @return domain
     */
    public String getDomain();

}
