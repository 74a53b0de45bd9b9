package com.norrolio.saas.persist;

import com.google.common.base.Preconditions;
import com.norrolio.saas.to.CipherDataTO;
import com.norrolio.saas.to.SafeUserAttribute;
import com.norrolio.saas.to.siteprovision.ServiceProviderConfigTO;
import com.vmware.horizon.restapi.manager.media.directory.DirectoryAttributes;
import com.vmware.horizon.restapi.manager.media.directory.DirectoryResourceReference;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections.ListUtils;

/**
 * Helper class which helps to return a User object aggregated some users attributes from other beans
 *
 */
public class UserRuntime {


    /** store current user instance, no setter on purpose, so that object is final */
    private User user = null;


    /**
     * Use this temporary password  - for now until it's verified it is valid
     */
    private String tmpPassword = null;

    /**
     * These fields stay null until their setters run, so their getters can return null.
     */
    private CipherDataTO cipherData = null;
    /**
     * Defaults to the SAML 2.0 "unspecified" authentication context class until setAuthMethod
     * replaces it.
     */
    private String authMethod = "urn:oasis:names:tc:SAML:2.0:ac:classes:unspecified";
    List<SafeUserAttribute> userAttributes = null;
    private ServiceProviderConfigTO serviceProviderConfigTO = null;
    
    /**
     * UserRuntime can be constructed starting from the base User object
     * @param user
     */
    public UserRuntime(@Nonnull User user){
        // Fails fast with a NullPointerException on a null user. Because of this, every getter
        // below can dereference user without a check.
        Preconditions.checkNotNull(user);
        this.user = user;
    }

    /**
     * Returns the encapsulated User object
     * @return
     */
    public User getUser(){
        return user;
    }
    
    
    /**
     * @return the user's directory attributes
     */
    @Nullable
    public DirectoryAttributes getUserAttributes() {
        return user.getAttributes();
    }

    
    /**
     * Returns temporary launch password field
     * @return
     */
    public String getTmpPassword() {
        return tmpPassword;
    }

    /**
     * Set temporary (not validated yet) login password
     * @param tmpPassword
     */
    public void setTmpPassword(String tmpPassword) {
        this.tmpPassword = tmpPassword;
    }

    /**
     * Returns list of roles
     * @return
     */
    @Nonnull
    public List<Integer> getRoleIds(){
        // A null role list becomes the shared immutable empty list. Callers can always call
        // contains, but they must not add to the result.
        return this.user.getRoleIds() != null ? this.user.getRoleIds() : ListUtils.EMPTY_LIST;
    }



    /**
     * Returns list of groups (as a list of ids)
     * @return
     */
    @Nonnull
    public List<Integer> getGroupIds(){
    	// Same empty-list rule as getRoleIds. Otherwise this builds a new mutable list of group
    	// row ids, in group order.
    	if(this.user.getGroups() == null){
            return ListUtils.EMPTY_LIST;
        }
        final ArrayList<Integer> groupIds = new ArrayList<Integer>(this.user.getGroups().size());
        for(DirectoryResourceReference group : this.user.getGroups()){
            groupIds.add(group.getRowId());
        }
        return groupIds;
    }
    
    
    /**
     * Role id 2 or 4 counts as admin. Role 4 also counts as API user, so one user can be both.
     */
    public boolean isUserAdmin() {
        List<Integer> roles = getRoleIds();
        return roles.contains(2) || roles.contains(4);
    }


    public boolean isUserOperator() {
        return getRoleIds().contains(1);
    }

    public boolean isUserApiUser() {
        return getRoleIds().contains(4) || getRoleIds().contains(6);
    }


    /**
     * @return the username
     */
    public String getUsername() {
        return user.getUserName();
    }



    public String getExternalId() {
        return user.getExternalId();
    }

    /**
     * @return the idUser
     */
    public int getIdUser() {
        return this.user.getRowId();
    }

    
    /**
     * @return the organization's Name
     */
    public String getOrganizationName() {
        // Returns the user's tenant id, not a separate display name.
        return this.user.getTenantId();
    }
    
    /**
     * @return the idOrganization
     */
    public Integer getIdOrganization() {
        return this.user.getOrgRowId();
    }
    

    /**
     * Sets instance of the application which will be launched
     * @param appConfig
     */
    public void setLaunchingApp(ServiceProviderConfigTO appConfig){
        this.serviceProviderConfigTO = appConfig;
    }

    /**
     * Return service provider config of the application which will be launched
     * @return
     */
    public ServiceProviderConfigTO getLaunchingApp(){
        return this.serviceProviderConfigTO;
    }


    public String getEmail() {
        return user.getEmail();
    }

    public String getFirstName() {
        return user.getFirstName();
    }

    public String getLastName() {
        return user.getLastName();
    }

    public String getPhone() {
        return user.getFirstValue("phoneNumbers");
    }


    /**
     * Gets encrypted user data - password etc.
     *
     * @see CipherDataTO
     */
    public CipherDataTO getCipherDataTO() {
        return cipherData;
    }

    /**
     * Sets encrypted user data
     *
     * @param cipherDataTO the encrypted data to set
     */
    public void setCipherDataTO(CipherDataTO cipherDataTO) {
        this.cipherData = cipherDataTO;
    }



    /**
     * Returns the authentication method used for servicing this request
     * @return
     */
    public String getAuthMethod() {
        return authMethod;
    }


    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }


    /**
     * This and setValidatedLaunchPassword both write tmpPassword. Nothing records which of the two
     * was used.
     */
    public void setNonValidatedLaunchPassword(String launchPassword) {
        this.tmpPassword = launchPassword;
    }



    public void setValidatedLaunchPassword(String launchPassword) {
        this.tmpPassword = launchPassword;
    }

}
