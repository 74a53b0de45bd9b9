/*
 * Mostly read-only contract for the values needed to create a user; only the user id, user store
 * UUID and user type can be assigned through it.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.UserType;

import java.util.List;
import java.util.UUID;

/**
 * Contains user information pertinent for User-Registration.
 */
public interface UserCreateSpec {

    public String getFirstName();

    public String getLastName();

    public String getEmailAddress();

    public String getPrimaryPhone();

    public String getExternalId();

    public UUID getUserStoreUuid();

    public UserType getUserType();

    /**
     * Declared alongside getUsername; both must be implemented.
     */
    public String getUserName();
    
    public String getUsername();

    public String getActivationCode();
    
    public List<Integer> getIdRoles();

    List<Integer> getIdGroups();

    public void setIdUser(Integer id);

    public void setUserStoreUuid(UUID uuid);

    public void setUserType(UserType type);
}
