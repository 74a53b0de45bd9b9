package com.vmware.horizon.pullengine.directory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.SyncOperation;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.directory.DirectoryAttributeQuery;
import com.vmware.horizon.restapi.manager.media.directory.Group;
import com.vmware.horizon.restapi.manager.media.directory.GroupList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * GroupSearchEngine is responsible for searching groups in VMware Identity Manager with exact group attribute values.
 * The engines makes a query to Identity Manager using SCIM DirectoryAttributeQuery and SCIM Directory GroupLists
 * for request and response exchange.
 */
@Component
public class GroupSearchEngine extends ObjectPullEngine {
	private static final String SCIM_MEDIA_TYPE_NAME = "application/json";

	// Identity Manager SCIM Constants
	private static final String DIRECTORY_API_PATH = "jersey/manager/api/directory/";
	/**
	 * Relative path, resolved per tenant in getApiPath; it expands to
	 * jersey/manager/api/directory/Groups/.search.
	 */
	private static final String GROUPS_SEARCH_PATH = DIRECTORY_API_PATH + "Groups/.search";

	private static final Logger logger = LoggerFactory.getLogger(GroupSearchEngine.class);

	/**
	 * Find groups in IM using SCIM DirectoryAttributeQuery
	 *
	 * @param tenantStateId state id of IM tenant
	 * @param directoryAttributeQuery Query using group attributes
	 * @return List of group objects
	 * @throws HorizonException
	 * @throws PullEngineException
	 */
	@Nonnull
	public List<Group> findGroups(@Nonnull TenantStateId tenantStateId,
			@Nonnull DirectoryAttributeQuery directoryAttributeQuery)
			throws HorizonException, PullEngineException {

		// The token is fetched outside the search's try block, so its failures reach the caller
		// unwrapped.
		String suiteToken = tokenGenerationService.getSuiteToken(tenantStateId);
		final GroupList groupList = getValidatedSearchResultsFromWorkspace(tenantStateId, directoryAttributeQuery,
				suiteToken);

		return groupList.getItems();
	}

	/**
	 * Fetch search results from VMware Identity Manager.
	 *
	 * @throws PullEngineException
	 */
	private GroupList getValidatedSearchResultsFromWorkspace(@Nonnull TenantStateId tenantStateInfo,
			@Nonnull DirectoryAttributeQuery directoryAttributeQuery, @Nonnull String suiteToken)
			throws PullEngineException {
		GroupList searchResults;
		try {
			String requestData = objectMapper.writeValueAsString(directoryAttributeQuery);

			// The same JSON media type is passed for both media type arguments of the POST.
			searchResults = getObjectFromHorizonUsingPost(tenantStateInfo, getApiPath(tenantStateInfo), requestData,
					SCIM_MEDIA_TYPE_NAME, SCIM_MEDIA_TYPE_NAME, suiteToken,
					new TypeReference<GroupList>() {
					});

			// Skips building the full result string when debug logging is off.
			if (logger.isDebugEnabled()) {
				logger.debug("Group search results from Identity Manager : " + searchResults.toString());
			}
		} catch (PullEngineException | IOException pullException) {
			logger.error("Failed to fetch groups from Identity Manager", pullException);
			// The caught exception is logged just above and not attached here, so callers see only
			// "Failed to perform operation: READ. Exception Message:
			// messages.couldNotRetrieveGroupsFromWorkspace" and the
			// couldNotRetrieveGroupsFromWorkspace type.
			throw new PullEngineException(
					"Failed to perform operation: " + SyncOperation.READ.name()
							+ ". Exception Message: "
							+ "messages.couldNotRetrieveGroupsFromWorkspace",
					null, BaseException.ExceptionType.couldNotRetrieveGroupsFromWorkspace);
		}
		return searchResults;
	}

	@Nonnull
	private String getApiPath(@Nonnull TenantStateId tenantStateId) throws MalformedURLException {
		return stateService.getServiceApiUrl(tenantStateId, GROUPS_SEARCH_PATH);
	}
}
