package com.norrolio.saas.persist;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.to.UserAuthenticationSpec;
import com.norrolio.saas.to.UserNotificationSpec;

import java.util.List;

/**
 * Persistence agent for retrieving or resetting user account information
 * in an external service provider.
 *
 */
public interface UserAuthenticationService {
	
	/**
     * Retrieves user account information for a specific user and an external service provider.
     * 
     * @param organization
     * @param userRowId user row id
     * @return account information, or NULL if the user and account could not be found
     * @throws PersistenceRuntimeException
     */
    public UserAuthenticationSpec getUserAccountInformationFor(Organizations organization, Integer userRowId) throws PersistenceRuntimeException, MyOneLoginException;


    /**
     * Resets the external account of the user held by userRuntime in the given organization and
     * returns a notification spec. Unlike the lookup method, the user comes from the runtime
     * object and not from a row id.
     */
    public UserNotificationSpec resetUser(Organizations organization, UserRuntime userRuntime) throws PersistenceRuntimeException, MyOneLoginException;
	

    /**
     * Resets password and login_id for the user represented by an external user account.
     * 
     * @param womUsername a new username to set
     * @param userRowId user row id
     * @param athenaPassword a new password to set
     * @param userSAMLAuthNContext SAML authentication context of the user
     * @throws PersistenceRuntimeException
     */
    public void resetAccount(
            String womUsername, int userRowId, String athenaPassword, String userSAMLAuthNContext) throws PersistenceRuntimeException, MyOneLoginException;
   

        /**
     * Retrieves information for the all external account found in this organization. Used in discovery mode, where real username is not known.
     *
     * @param organization organization
     * @param userName userName
     * @throws PersistenceRuntimeException
     * @return list of discovered (active and inactive) accounts
     */
     public List<UserAuthenticationSpec> getAccountsFor(Organizations organization, String userName) throws PersistenceRuntimeException;

    /**
     * Activates the external account of a user row. It takes the wom credentials and the athena
     * password together. userRowId is a primitive int here, so it cannot be null, unlike the
     * Integer in the lookup method.
     */
    public void activateUserAccount(Organizations organization, int userRowId, String womUsername, String womPassword,
            String athenaPassword) throws PersistenceRuntimeException, MyOneLoginException;


}
