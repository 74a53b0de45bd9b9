/*
 * Read-write contract for the user fields needed to authenticate. It adds setters, UUID, phone,
 * status, organization and role editing to the notification contract it extends. Several methods
 * repeat ones from UserNotificationSpec with the same signature, so one implementation serves
 * both.
 */
package com.norrolio.saas.to;

import java.util.List;
import java.util.UUID;

/**
 * Contains specs needed for authentication.
 */
public interface UserAuthenticationSpec extends UserNotificationSpec {

    public Integer getIdUser();
    public void setIdUser(Integer idUser);

    public UUID getUuid();
    public void setUuid(UUID uuid);
    
    public String getFirstName();
    public void setFirstName(String name);
    
    public String getLastName();
    public void setLastName(String name);

    public String getEmailAddress();
    public void setEmailAddress(String email);
    
    public void setUserStatus(Integer userStatus);
    public Integer getUserStatus();
    
    public String getPrimaryPhone();
    public void setPrimaryPhone(String primaryPhone);
    
    /**
     * Separate from getUsername in the parent interface; implementers must supply both.
     */
    public String getUserName();
    public void setUserName(String userName);
    
    public String getPassword();
    public void setPassword(String password);
    
    public String getOrganizationName();
    public void setOrganizationName(String name);
    
    // TODO: Is this boolean in conflict with userStatus?
    public boolean isEnabled();
    public void setEnabled(boolean isEnabled);
    
    public List<Integer> getIdRoles();
    public void setIdRoles(List<Integer> idRoles);
    /**
     * Adds one role id, unlike setIdRoles, which takes a whole list.
     */
    public void addIdRole(Integer idRole);
    
}
