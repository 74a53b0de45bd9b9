/*
 * Contract for the user fields needed to send notifications, mostly getters. The password,
 * activation code, user UUID, custom data and user id can also be set. The UUID is carried as a
 * String here.
 */
package com.norrolio.saas.to;

import java.util.List;

/**
 * Contains the basic specs needed for sending notifications to users.
 */
public interface UserNotificationSpec {

    public Integer getIdUser();
    public String getUsername();
    public String getFirstName();
    public String getLastName();
    public String getEmailAddress();
    public String getPhoneNumber();
    public String getActivationCode();
    public List<Integer> getIdRoles();
    
    public String getPassword();
    public void setPassword(String password);
    public boolean isAdministrator();

    public void setActivationCode(String activationCode);
	
	public String getUserUuid();
	public void setUserUuid(String userUuid);

	public String getCustomData();
	public void setCustomData(String customData);

	public void setIdUser(Integer idUser);
}
