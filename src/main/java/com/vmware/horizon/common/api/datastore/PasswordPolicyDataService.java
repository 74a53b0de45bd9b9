package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.PasswordPolicy;

import javax.annotation.Nonnull;

/**
* This class retrieves password policy information
*
*
*/
public interface PasswordPolicyDataService
{
/**
* This function retrieves the password policy for an organization.
*
* @param orgNo
* The internal id of the organization.
* @return The password policy.
*/
PasswordPolicy getPasswordPolicy(int orgNo);

/**
* This function removes the password policy for an organization.
*
* @param orgNo
* The internal id of the organization.
*/
void removePasswordPolicy(int orgNo);

/**
* This function stores a password policy for an organization.
*
* @param orgNo
* The internal id of the organization.
* @param value
* The password policy.
*/
void setPasswordPolicy(int orgNo, @Nonnull PasswordPolicy value);
}
