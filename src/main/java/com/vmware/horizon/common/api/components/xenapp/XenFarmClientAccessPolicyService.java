package com.vmware.horizon.common.api.components.xenapp;

import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicyDb;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicySetDb;
import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmAccessURL;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicyNotFoundException;
import com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.OrgNetworkNotFoundException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Methods to interact with the PolicySets/Policies holding XenFarm access URLs.
 */
public interface XenFarmClientAccessPolicyService {

  /**
   * Get the PolicySet record containing all <code>XenFarmAccessURL</code> related policies.
   * No policies are created at this stage.
   *
   * @param organizationId an organizationId
   * @return {@link PolicySetDb}
   * @throws XenFarmPolicySetNotFoundException if none exist
   */
  @Nonnull
  PolicySetDb getXenFarmAccessPolicySet(int organizationId) throws XenFarmPolicySetNotFoundException;

  /**
   * Create an Exposure Policy wrapper using the {@link XenFarmAccessURL} JSON
   * string containing grantedAccess/deniedAccess.
   *
   * @param organizationId organization id requesting to create access URL policy
   * @param networkUuid    orgnetwork uuid containing sessionId
   * @param policyName     name of policy
   * @param accessUrl      XenFarmAccessURL representing grantedAccess/denied access.
   * 						 this accessUrl will be used in updating the resource to apply the policy.
   * @return the created policy
   * @throws BadRequestException           - invalid parameters
   * @throws ForbiddenException            - insufficient permission
   * @throws XenFarmPolicySetNotFoundException   - policyset(s) not found
   */
  @Nonnull
  PolicyDb createXenFarmAccessPolicy(int organizationId, @Nonnull UUID networkUuid,
                                               @Nonnull String policyName, @Nonnull XenFarmAccessURL accessUrl)
      throws com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, ForbiddenException, BadRequestException;

  /**
   * Delete all Exposure Policy records using the <code>XenFarmAccessURL</code> policy set
   *
   * @param organizationId organization id requesting to delete access URL policy
   * @param networkUuid that identifies session
   * @throws XenFarmPolicyNotFoundException - if no XenFarmAccessURL policies exists for this network
   * @throws XenFarmPolicySetNotFoundException     if policy set does not exist.
   */
  void deleteXenFarmAccessPolicies(int organizationId, @Nonnull UUID networkUuid)
      throws com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicyNotFoundException;

  /**
   * Get <code>PolicyDb</code> object that represents Exposure Policy record derived from default Exposure Policy set
   *
   * @param clientIpAddress client IP address to be used as subject in policy
   * @param networkName String name of Network for AccessURL IP addresses in session URL
   * @param organizationId organization id where the network object should exist (and where this request originated from)
   * @return PolicyDb that matches the clientAddress
   * @throws XenFarmPolicySetNotFoundException - if the policyset don't exist
   * @throws OrgNetworkNotFoundException 	   - if the orgnetwork don't exist
   * @throws XenFarmPolicyNotFoundException     - No deny/grantedAccess policies
   */
  @Nonnull
  PolicyDb getXenFarmAccessPolicyByClientIpAddress(int organizationId, @Nonnull String clientIpAddress,
                                                   @Nonnull String networkName)
      throws com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, OrgNetworkNotFoundException,
         com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicyNotFoundException;

  /**
   * Get the <code>XenFarmAccessURL</code> representing granted and denied access to resources in org network.
   *
   * @param organizationId     org id
   * @param networkUuid        session UUID of access
   * @return the XenFarmAccessURLs of all policies in that sessionID
   * @throws XenFarmPolicyNotFoundException - no policies in this context
   * @throws XenFarmPolicySetNotFoundException    No set
   */
  @Nonnull
  List<XenFarmAccessURL> getXenFarmAccessURLsByNetworkUUID(int organizationId, @Nonnull UUID networkUuid)
      throws com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicyNotFoundException;

  /**
   * Updates <code>XenFarmAccessURL</code> policies. If client intent is to add/remove just some of the resources,
   * they must update the resourcesUUID of that policy.
   * Setting a resourceUuids to an empty set means remove the network from the policy.
   *
   * @param organizationId     org id
   * @param orgNetwork		 org network containing the accessUrl
   * @param accessUrl          JSON object representing grantedAccess and deniedAccess. must not be null.
   *                           The accessUrl will be used to apply policy to resources
   * @return the updated XenFarmAccessURLs, or null on failure
   * @throws XenFarmPolicyNotFoundException     if policy saved to Catalog Service is not found.
   * @throws ForbiddenException          if unable to remove
   * @throws XenFarmPolicySetNotFoundException if policy set is not available in Catalog Service
   * @throws BadRequestException          invalid policy creation/update/remove
   */
  @Nullable
  List<XenFarmAccessURL> updateXenFarmAccessURLsForNetWorkUUID(int organizationId, @Nonnull OrgNetwork orgNetwork,
                                                                                  @Nonnull List<XenFarmAccessURL> accessUrl)
      throws BadRequestException, com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, ForbiddenException, XenFarmPolicyNotFoundException;

  @Nullable
  List<XenFarmAccessURL> updateXenFarmAccessURLsForProfileForOrgNetwork(int organizationId, @Nonnull UUID networkUuid,
      @Nonnull List<XenFarmAccessURL> accessUrls, @Nonnull Integer profileId)
      throws BadRequestException, com.vmware.horizon.common.api.components.xenapp.exception.XenFarmPolicySetNotFoundException, ForbiddenException, XenFarmPolicyNotFoundException, OrgNetworkNotFoundException;

  /**
   * Success is signalled only by returning normally. Invalid access URLs are reported as
   * BadRequestException, and there is no return value to inspect. The list parameter carries no
   * null annotation.
   */
  void validateXenFarmAccessURL(int organizationId, List<XenFarmAccessURL> accessUrls) throws BadRequestException;
}
