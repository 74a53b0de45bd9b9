/*
 * Carries out connector administration against the identity service's REST API through IApi. It
 * covers sign-in, IdP metadata and SAML attribute mappings, sync attributes, user push, federation
 * artifacts, and View and XenApp access URLs on org networks. Nearly every public method first
 * calls signIn(mol), which stores a fresh UserSession on the MOL, and then passes that session to
 * one or more api calls. View and View CPA updates run in a set order. First the federation
 * artifacts are written: each is probed with a GET, then modified, or added when the probe returns
 * 404. Then access URL lists are rebuilt, each org network from the pull engine is compared with
 * sortedDiffer, and only the changed networks go to the push engine.
 */
package com.vmware.horizon.connector.admin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.vmware.horizon.auth.saml.CertificateService;
import com.vmware.horizon.auth.saml.IdpMetaData;
import com.vmware.horizon.auth.saml.SamlException;
import com.vmware.horizon.auth.saml.SamlUtils;
import com.vmware.horizon.catalog.rest.media.view.ViewPodAccessURL;
import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmAccessURL;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.client.rest.IApi;
import com.vmware.horizon.connector.admin.service.UserSessionValidationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.About;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.IdP;
import com.vmware.horizon.connector.model.MOL;
import com.vmware.horizon.connector.model.SimpleAttributeMapping;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.model.resourcesync.view.PodConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAFederation;
import com.vmware.horizon.connector.model.resourcesync.view.ViewConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewPod;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenAppConfig;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenAppURLUtils;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenFarm;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.dirsync.SortedDiffer;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.pullengine.OrgNetworkMediaTypePullEngine;
import com.vmware.horizon.rest.entity.AttributeMapping;
import com.vmware.horizon.rest.entity.ConnectorActivationDetails;
import com.vmware.horizon.rest.entity.IdentityProviders;
import com.vmware.horizon.rest.entity.SamlIdentityProvider;
import com.vmware.horizon.rest.entity.SyncAttribute;
import com.vmware.horizon.rest.entity.SyncAttributeDescription;
import com.vmware.horizon.rest.entity.SyncAttributeDescriptions;
import com.vmware.horizon.rest.entity.SyncUser;
import com.vmware.horizon.rest.entity.UserSession;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncRequest;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncResponse;
import com.vmware.horizon.restapi.manager.media.sync.bulk.HttpMethod;
import com.vmware.horizon.restapi.manager.media.sync.bulk.SyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.SyncResponseOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.UserSyncRequestOperation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Horizon Service implementation over the REST API.
 *
 */
@Component(value = "restHorizonService")
public final class RestHorizonServiceImpl implements RestHorizonService {
	private static final Logger logger = LoggerFactory.getLogger(RestHorizonServiceImpl.class);

	/**
	 * Source of the tenant's org networks whose View and XenApp access URL lists are compared and
	 * rewritten.
	 */
	@Autowired
	private OrgNetworkMediaTypePullEngine orgNetworkMediaTypePullEngine;
	@Autowired
	private OrgNetworkMediaTypePushEngine orgNetworkMediaTypePushEngine;

	/**
	 * Any Diff this differ returns causes an org network push; UPDATE diffs also cause
	 * service-side values to be copied into the desired entries.
	 */
	@Qualifier("connectorSortedDiffer")
	@Autowired
	private SortedDiffer sortedDiffer;
	/**
	 * Sends the single-operation bulk requests built in createSyncUser.
	 */
	@Autowired
	private BulkSyncPushEngine bulkSyncPushEngine;

	/**
	 * Supplies the service API URL that signIn connects to.
	 */
	@Autowired
	private StateService stateService;

	/**
	 * Federation artifact names stored under an IdP id; the View config and View CPA config are
	 * kept as separate artifacts.
	 */
	private static final String VIEW_CONFIG_ARTIFACT = "viewConfig";
	private static final String VIEW_CPA_CONFIG_ARTIFACT = "viewCPAConfig";
	/**
	 * SAML attribute values are written as prefix + name + suffix, so the name "firstName" becomes
	 * "${user.firstName}".
	 */
	public final static String SERVICE_ATTRIBUTE_PREFIX = "${user.";
	public final static String SERVICE_ATTRIBUTE_SUFFIX = "}";
	/**
	 * updateIdpAttributes always appends an ExternalId mapping, and
	 * checkIfIdpAttributeMappingNeedsUpdation reports a change whenever that mapping is missing.
	 */
	public final static String EXTERNAL_ID_SAML_ATTRIBUTE_NAME = "ExternalId";
	/**
	 * Single artifact name shared by the four Horizon Air config methods.
	 */
	private static final String DESKTONE_FEDERATION_CONFIGURATION = "desktoneFederationConfiguration";

	private CertificateService certificateService;
	private IApi api;
	private About about;
	private ObjectMapper objectMapper;
	private UserSessionValidationService userSessionValidationService;


	/**
	 * These five collaborators come in through the constructor; the engines, differ and state
	 * service are injected into fields.
	 */
	@Autowired
	public RestHorizonServiceImpl(CertificateService certificateService, IApi api, About about, ObjectMapper objectMapper,
			UserSessionValidationService userSessionValidationService) {
		this.certificateService = certificateService;
		this.api = api;
		this.about = about;
		this.objectMapper = objectMapper;
		this.userSessionValidationService = userSessionValidationService;
	}

	@Nullable
	@Override
	public X509Certificate getSigningCert(@Nonnull String serverUrl) throws Exception {
		return api.getApiSigningCertificate(serverUrl);
	}

	@Override
	public ConnectorActivationDetails activateConnector(@Nonnull String serverUrl, @Nonnull String activationToken)
			throws ApiException {
		return api.activateConnector(serverUrl, activationToken);
	}

	@Override
	public UserSession signIn(MOL mol) throws ApiException {
		try {
			mol.setUserSession(api.signIn(stateService.getServiceApiUrl(mol), mol.getClientId(),
					mol.getClientSecret(), about.getAppVersion()));
		} catch (MalformedURLException e) {
			throw ApiException.buildApiException(e);
		}

		return mol.getUserSession();
	}

	@Override
	public boolean isUserSynched(MOL mol, String username, String domain) throws ApiException {
		logger.info("Searching for user in workspace tenant: " + mol.getTenantId());
		Preconditions.checkNotNull(username);
		UserSession session = signIn(mol);
		try {
			api.getUserId(session, username, domain);
			return true;
		} catch (ApiException e) {
			logger.info("User not found in workspace. : " + username);
			return false;
		}
	}

	@Override
	public void updateIdpMetadata(MOL mol, IdP idp, String idpUrlBase) throws ApiException, SamlException {
		logger.info("Setting up idps for org: " + mol.getTenantId());
		Preconditions.checkNotNull(idp.getId());
		UserSession session = signIn(mol);

		SamlIdentityProvider identityProvider = (SamlIdentityProvider) api.getIdentityProvider(session,
				idp.getId().toString(), null);
		List<String> certs = new ArrayList<>();
		String metadata = identityProvider.getMetaData();

		// With blank metadata the list stays empty, so the regenerated metadata carries only
		// idp.getCert().
		if (StringUtils.isNotBlank(metadata)) {
			IdpMetaData idpMetaData = new IdpMetaData(SamlUtils.parseMetaData(metadata));
			List<X509Certificate> certificates = idpMetaData.getSigningCerts();
			for (X509Certificate certificate : certificates) {
				try {
					certs.add(Base64.encodeBase64String(certificate.getEncoded()));
				} catch (CertificateEncodingException e) {
					// a certificate that cannot be encoded is skipped
					logger.warn("Failed to decode certificate for idp: " + idp.getId());
				}
			}
		}

		// Duplicates are avoided only when the stored string equals the Base64 encoding exactly.
		if (!certs.contains(idp.getCert())) {
			certs.add(idp.getCert());
		}
		metadata = certificateService.generateIdpMetaData(idpUrlBase, certs);

		identityProvider.setMetaData(metadata);
		api.updateIdentityProvider(session, identityProvider);
	}

	@Override
	public void deleteIdpMetadata(MOL mol, IdP idp) throws ApiException, SamlException {
		logger.info(" Delete idp for org: " + mol.getTenantId());
		UserSession session = signIn(mol);
		api.deleteIdentityProvider(session, idp.getId().toString());
	}

	@Override
	public void updateIdpAttributes(MOL mol, IdP idp, List<SimpleAttributeMapping> mappings)
			throws ApiException {
		UserSession session = signIn(mol);

		Map<String, String> idpAttributesMap = Const.getIdpAttributesMappings();

		SamlIdentityProvider identityProvider = (SamlIdentityProvider) api.getIdentityProvider(session,
				idp.getId().toString(), null);
		if (checkIfIdpAttributeMappingNeedsUpdation(identityProvider.getAttributes(), idpAttributesMap, mappings)) {
			logger.info("Updating idp attributes for org: " + mol.getTenantId());
			List<AttributeMapping> attributeMappings = new ArrayList<>();

			for (SimpleAttributeMapping mapping : mappings) {
				AttributeMapping attributeMapping = new AttributeMapping();
				attributeMapping.setName(mapping.getHorizonName());

				// Uses the Const translation when one exists, otherwise the horizon name itself; a
				// mapping "email" with no entry in the map gets the value "${user.email}".
				String horizonIdpAttributeName = idpAttributesMap.containsKey(mapping.getHorizonName())
						? idpAttributesMap.get(mapping.getHorizonName()) : mapping.getHorizonName();
				attributeMapping.setValue(SERVICE_ATTRIBUTE_PREFIX
						+ horizonIdpAttributeName + SERVICE_ATTRIBUTE_SUFFIX);
				attributeMappings.add(attributeMapping);
			}

			// Appended after all the mappings, so the check below always finds the ExternalId
			// mapping after an update made here.
			AttributeMapping externalIdAttributeMapping = new AttributeMapping();
			externalIdAttributeMapping.setName(EXTERNAL_ID_SAML_ATTRIBUTE_NAME);
			externalIdAttributeMapping.setValue(SERVICE_ATTRIBUTE_PREFIX
					+ EXTERNAL_ID_SAML_ATTRIBUTE_NAME + SERVICE_ATTRIBUTE_SUFFIX);
			attributeMappings.add(externalIdAttributeMapping);

			identityProvider.setAttributes(attributeMappings);
			api.updateIdentityProvider(session, identityProvider);
		}
	}

	@VisibleForTesting
	boolean checkIfIdpAttributeMappingNeedsUpdation(List<AttributeMapping> existingAttributesMapList, Map<String, String> idpAttributesMappingsConst, List<SimpleAttributeMapping> newUserAttributeMappings) {
		Set<String> existingAttributesMapNameSet = existingAttributesMapList.stream().map(am -> am.getName()).collect(Collectors.toSet());
		Set<String> newUserAttributeMappingsNameSet = newUserAttributeMappings.stream().map(sam -> sam.getHorizonName()).collect(Collectors.toSet());

		boolean isExternalIdSamlAttributePresent = false;

		for (AttributeMapping existingIdpAttributeMapping : existingAttributesMapList) {
			String existingAttributeMappingName = existingIdpAttributeMapping.getName();
			String existingAttributeMappingValue = existingIdpAttributeMapping.getValue();

			if (idpAttributesMappingsConst.containsKey(existingAttributeMappingName) &&
					!existingAttributeMappingValue.equals(
							SERVICE_ATTRIBUTE_PREFIX + idpAttributesMappingsConst.get(existingAttributeMappingName) + SERVICE_ATTRIBUTE_SUFFIX)) {
				return true;
			}

			if (existingAttributeMappingName.equals(EXTERNAL_ID_SAML_ATTRIBUTE_NAME) &&
					existingAttributeMappingValue
							.equals(SERVICE_ATTRIBUTE_PREFIX + EXTERNAL_ID_SAML_ATTRIBUTE_NAME + SERVICE_ATTRIBUTE_SUFFIX)) {
				isExternalIdSamlAttributePresent = true;
			}
		}

		// Reaching here means every known attribute already has its expected value.
		if (!isExternalIdSamlAttributePresent) {
			return true;
		}

		//Below logic mutates copies of both sets for comparison, must be used in the same sequence of steps only.
		Set<String> setToMutateNewUserAttributeMappings = new HashSet<>(newUserAttributeMappingsNameSet);
		// Names that remain here are new mappings the provider lacks; for example, new {email,
		// title} against existing {email, ExternalId} leaves {title}, so the method returns true.
		setToMutateNewUserAttributeMappings.removeIf(newUserAttributeName -> existingAttributesMapNameSet.contains(newUserAttributeName));

		if (!setToMutateNewUserAttributeMappings.isEmpty()) {
			return true;
		}

		// Existing names not among the new mappings; for existing {email, ExternalId} and new
		// {email}, this leaves {ExternalId}, so the method returns false.
		Set<String> setToMutateExistingUserAttributeMappings = new HashSet<>(existingAttributesMapNameSet);
		setToMutateExistingUserAttributeMappings.removeIf(existingUserAttributeName -> newUserAttributeMappingsNameSet.contains(existingUserAttributeName));
		// An empty leftover also means a change: this happens when the new mappings themselves
		// include ExternalId, and then the method returns true.
		if (setToMutateExistingUserAttributeMappings.size() == 1 &&
				setToMutateExistingUserAttributeMappings.contains(EXTERNAL_ID_SAML_ATTRIBUTE_NAME)) {
			return false;
		}
		return true;
	}

	@Override
	public void promoteAdmin(MOL mol, String externalId) throws ApiException {
		UserSession session = signIn(mol);
		api.setSystemRole(session, externalId, true);
	}

	@Override
	public void createSyncUser(@Nonnull TenantStateId tenantStateId, MOL mol,
			SyncUser syncUser) throws PushEngineException, ApiException {
		UserSession session = signIn(mol);
		List<SyncRequestOperation> operations = new ArrayList<>();
		operations.add(new UserSyncRequestOperation(HttpMethod.POST, convert(syncUser)));
		BulkSyncResponse bulkSyncResponse = bulkSyncPushEngine
				.pushBulkSyncRequest(tenantStateId, new BulkSyncRequest(operations), session.getSessionToken());
		SyncResponseOperation responseOperation = bulkSyncResponse.getOperations().get(0);

		// The operations list is cleared and reused, so the second request holds only the PUT.
		if (responseOperation.getStatus().getCode() == HttpStatus.SC_CONFLICT) {
			// In case the user already exists, then just do a PUT.
			operations.clear();
			operations.add(new UserSyncRequestOperation(HttpMethod.PUT, convert(syncUser)));
			bulkSyncResponse = bulkSyncPushEngine.pushBulkSyncRequest(tenantStateId, new BulkSyncRequest(operations),
					session.getSessionToken());
			responseOperation = bulkSyncResponse.getOperations().get(0);
			if (responseOperation.getStatus().getCode() != HttpStatus.SC_OK) {
				throw new PushEngineException(responseOperation.getStatus().getDescription(),
						responseOperation.getStatus().getCode(), BaseException.ExceptionType.couldNotPushUserGroup);
			}
		}


	}

	/**
	 * Copies version, externalId and attributes into the restapi entity type. Each attribute's
	 * first value goes through the constructor and the rest are appended in order: values [a, b,
	 * c] give a from the constructor, then b and c from the loop. An attribute with no values
	 * makes get(0) throw.
	 */
	private com.vmware.horizon.restapi.manager.media.sync.entity.SyncUser convert(SyncUser user) {
		com.vmware.horizon.restapi.manager.media.sync.entity.SyncUser clonedUser = new com.vmware.horizon.restapi
				.manager.media.sync.entity.SyncUser();
		clonedUser.setVersion(user.getVersion());
		clonedUser.setExternalId(user.getExternalId());
		clonedUser.setAttributes(new ArrayList<com.vmware.horizon.restapi.manager.media.sync.entity.SyncAttribute>());
		for (SyncAttribute currentAttribute : user.getAttributes()) {
			com.vmware.horizon.restapi.manager.media.sync.entity.SyncAttribute currentAttributeClone = new com.vmware
					.horizon.restapi.manager.media.sync.entity.SyncAttribute(currentAttribute.getName(),
					currentAttribute.getValues().get(0));
			for (int index = 1; index < currentAttribute.getValues().size()
					&& currentAttribute.getValues().size() > 1; index++) {
				currentAttributeClone.getValues().add(currentAttribute.getValues().get(index));
			}
			clonedUser.getAttributes().add(currentAttributeClone);
		}
		return clonedUser;
	}

	@Override
	public Set<String> getHorizonAttributeNames(@Nonnull MOL mol) throws ApiException {
		Preconditions.checkNotNull(mol, "MOL parameter must not be null.");
		UserSession session = signIn(mol);
		SyncAttributeDescriptions syncAttributeDescriptions = api.getSyncAttributes(session);
		Set<String> horizonNames = new HashSet<>();
		for (SyncAttributeDescription sad : syncAttributeDescriptions.getAttributeDescriptions()) {
			horizonNames.add(sad.getName());
		}
		return horizonNames;
	}

	@Override
	public List<SimpleAttributeMapping> getUpdatedStateAttributes(@Nonnull MOL mol,
			@Nonnull List<SimpleAttributeMapping> mappings) throws ApiException {
		Preconditions.checkNotNull(mappings, "attribute list must not be null.");
		Preconditions.checkNotNull(mol, "MOL object must not be null.");
		UserSession session = signIn(mol);

		SyncAttributeDescriptions syncAttributeDescriptions = api.getSyncAttributes(session);
		List<SyncAttributeDescription> horizonAttributes = syncAttributeDescriptions.getAttributeDescriptions();
		List<SimpleAttributeMapping> stateAttributes = new ArrayList<>();

		for (SimpleAttributeMapping connectorAttribute : mappings) {
			for (SyncAttributeDescription horizonAttribute : horizonAttributes) {
				String horizonAttributeName = horizonAttribute.getName();
				if (horizonAttributeName.equalsIgnoreCase(connectorAttribute.getHorizonName())) {
					// Only these three defaults take their requiredness from the service; a
					// matched attribute such as "department" keeps the connector's own flag.
					if (horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService.firstName.name()
					) || horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService.lastName.name
							())
							|| horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService.email.name
							())) {
						connectorAttribute = new SimpleAttributeMapping(connectorAttribute.getDirectoryName(),
								connectorAttribute.getHorizonName(), horizonAttribute.isRequired());
					}
					break;
				}
			}
			stateAttributes.add(connectorAttribute);
		}

		return stateAttributes;
	}

	@Override
	public List<SimpleAttributeMapping> updateHorizonAttributes(@Nonnull MOL mol,
			@Nonnull List<SimpleAttributeMapping> mappings) throws ApiException {
		Preconditions.checkNotNull(mappings, "attribute list must not be null.");
		Preconditions.checkNotNull(mol, "MOL object must not be null.");
		UserSession session = signIn(mol);
		SyncAttributeDescriptions syncAttributeDescriptions = api.getSyncAttributes(session);
		List<SyncAttributeDescription> horizonAttributes = syncAttributeDescriptions
				.getAttributeDescriptions();
		List<SimpleAttributeMapping> stateAttributes = new ArrayList<>();

		// check the sync attributes to find the corresponding service attribute, if not create one
		for (SimpleAttributeMapping connectorAttribute : mappings) {
			// Reset for each mapping; it stays false only when no service attribute matches the
			// horizon name regardless of case.
			boolean found = false;

			for (SyncAttributeDescription horizonAttribute : horizonAttributes) {
				String horizonAttributeName = horizonAttribute.getName();
				if (horizonAttributeName.equalsIgnoreCase(connectorAttribute.getHorizonName())) {
					found = true;
					// If this is firstName, lastName or email and we need to update the requiredness
					if (horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService
							.firstName.name
									()) || horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService
							.lastName.name
									()) || horizonAttributeName.equalsIgnoreCase(Const.DefaultAttributeNamesInService
							.email.name()
					)) {
						connectorAttribute = new SimpleAttributeMapping(connectorAttribute.getDirectoryName(),
								connectorAttribute.getHorizonName(), horizonAttribute.isRequired());
					}
					break;
				}
			}
			// A missing attribute is created with the connector's name and required flag; the
			// mapping itself is returned unchanged.
			if (!found) {
				// create sync attribute:
				SyncAttributeDescription attribute = new SyncAttributeDescription();
				attribute.setName(connectorAttribute.getHorizonName());
				attribute.setLabel("Attribute " + connectorAttribute.getHorizonName() + " generated by connector.");
				attribute.setRequired(connectorAttribute.isRequired());
				api.createSyncAttribute(session, attribute);
			}
			stateAttributes.add(connectorAttribute);
		}

		// Now delete all the attribute that were previously present, but no longer mapped to connector
		for (SyncAttributeDescription horizonAttribute : horizonAttributes) {
			// Attributes Const reports as required are never deleted. horizonAttributes was
			// fetched before any creation, so attributes created above are not scanned here. An
			// unmapped service attribute such as "department" is deleted.
			if (!Const.isRequiredAttribute(horizonAttribute.getName())) {
				boolean found = false;
				for (SimpleAttributeMapping connectorAttribute : mappings) {
					if (horizonAttribute.getName().equalsIgnoreCase(connectorAttribute.getHorizonName())) {
						found = true;
						break;
					}
				}
				if (!found) {
					api.deleteSyncAttribute(session, horizonAttribute.getName());
				}
			}

		}
		return stateAttributes;
	}

	@Override
	public IdentityProviders getIdentityProviders(@Nonnull MOL mol, Integer version) throws ApiException {
		UserSession session = signIn(mol);
		return api.getIdentityProviders(session, version.toString());
	}

	@Override
	public void updateHorizonAirConfig(@Nonnull MOL mol, @Nonnull Integer idpId, String artifactValue)
			throws ApiException {
		UserSession session = signIn(mol);
		api.modifyFederationArtifact(session, idpId.toString(), DESKTONE_FEDERATION_CONFIGURATION,
				artifactValue);
	}

	@Override
	public void addHorizonAirConfig(@Nonnull MOL mol, @Nonnull Integer idpId, String artifactValue)
			throws ApiException {
		UserSession session = signIn(mol);
		api.addFederationArtifact(session, idpId.toString(), DESKTONE_FEDERATION_CONFIGURATION,
				artifactValue);

	}

	@Override
	public String getHorizonAirConfig(@Nonnull MOL mol, @Nonnull Integer idpId) throws ApiException {
		UserSession session = signIn(mol);
		return api.getFederationArtifact(session, idpId.toString(), DESKTONE_FEDERATION_CONFIGURATION);

	}

	@Override
	public void deleteHorizonAirConfig(@Nonnull MOL mol, @Nonnull Integer idpId)
			throws ApiException {
		UserSession session = signIn(mol);
		api.deleteFederationArtifact(session, idpId.toString(), DESKTONE_FEDERATION_CONFIGURATION);
	}

	@Override
	public void updateViewConfig(@Nonnull TenantStateId tenantStateId, @Nonnull MOL mol, @Nonnull Integer idpId,
			@Nonnull ViewConfig viewConfig, @Nonnull ViewCPAConfig viewCPAConfig) throws ApiException, JSONException,
			PullEngineException, HorizonException, PushEngineException {
		updateFederationArtifactForViewConfigInService(mol, idpId, viewConfig);
		updatePolicyInHorizonServiceOnCurrentConfiguration(tenantStateId, viewConfig ,viewCPAConfig);
	}

	private void updatePolicyInHorizonServiceOnCurrentConfiguration(@Nonnull TenantStateId tenantStateId,
			@Nonnull ViewConfig viewConfig, @Nonnull ViewCPAConfig viewCPAConfig)
			throws PullEngineException, HorizonException, PushEngineException {
		List<ViewPodAccessURL> newViewPodAccessURLsForViewConfig =
				RestHorizonServiceImpl.convertViewPodToViewPodAccessURL(
						filterPodsWithLocalEntitlementSyncOnly(viewConfig.getViewPods()),
						viewConfig.getProfileId());
		List<ViewPodAccessURL> newViewPodAccessURLsForViewCPAConfig = new ArrayList<>();
		if (viewCPAConfig.isEnabled())
			newViewPodAccessURLsForViewCPAConfig =
					getViewPodAccessURLForViewCPA(viewCPAConfig,viewConfig);

		List<ViewPodAccessURL> newViewPodAccessURLs = new ArrayList<>();
		newViewPodAccessURLs.addAll(newViewPodAccessURLsForViewConfig);
		newViewPodAccessURLs.addAll(newViewPodAccessURLsForViewCPAConfig);

		updateViewExternalUrlsInService(tenantStateId, newViewPodAccessURLs);
	}

	/**
	 * Probes for the artifact first: a 404 selects add, success selects modify, and any other
	 * ApiException is rethrown. All pods are serialised, not only those marked for local
	 * entitlement sync.
	 */
	private void updateFederationArtifactForViewConfigInService(@Nonnull MOL mol,
			@Nonnull Integer idpId, @Nonnull ViewConfig viewConfig)
			throws ApiException {
		UserSession session = signIn(mol);
		boolean modify = true;
		try {
			api.getFederationArtifact(session,
					idpId.toString(), VIEW_CONFIG_ARTIFACT);
		} catch (ApiException e) {
			if (HttpStatus.SC_NOT_FOUND == e.getCode()) {
				modify = false;
			} else {
				throw e;
			}
		}

		// Collections2.transform returns a lazy view; copying it into a list gives the mapper a
		// concrete list to serialise.
		List<PodConfig> viewPodConfigs =
				Lists.newArrayList(
						Collections2.transform(
								viewConfig.getViewPods(), PodConfig.FROM_VIEW_POD));

		final String artifactValue;
		try {
			// JSONException is thrown without being declared, so it is unchecked here; a
			// serialisation failure escapes as a runtime error with the IOException message.
			artifactValue = objectMapper.writeValueAsString(viewPodConfigs);
		} catch (IOException e) {
			throw new JSONException("Unable to create config JSON: " + e.getMessage());
		}

		if (modify) {
			api.modifyFederationArtifact(session, idpId.toString(), VIEW_CONFIG_ARTIFACT,
					artifactValue);
		} else {
			api.addFederationArtifact(session, idpId.toString(), VIEW_CONFIG_ARTIFACT,
					artifactValue);
		}
	}

	@Override
	public void updateViewCPAConfig(@Nonnull TenantStateId tenantStateId, @Nonnull MOL mol, @Nonnull Integer idpId,
			@Nonnull ViewCPAConfig viewCPAConfig, ViewConfig viewConfig) throws ApiException, JSONException,
			PullEngineException, HorizonException, PushEngineException {
		updateFederationArtifactForViewCPAConfigInService(mol,idpId,viewCPAConfig);
		//Update also view config
		updateFederationArtifactForViewConfigInService(mol,idpId,viewConfig);
		//update policy
		updatePolicyInHorizonServiceOnCurrentConfiguration(tenantStateId,viewConfig,viewCPAConfig);
	}

	/**
	 * Uses the same probe-then-add-or-modify pattern as the View artifact, but serialises the
	 * federation list as it stands.
	 */
	private void updateFederationArtifactForViewCPAConfigInService(@Nonnull MOL mol,
			@Nonnull Integer idpId, @Nonnull ViewCPAConfig viewCPAConfig)
			throws ApiException {
		List<ViewCPAFederation> federationConfigs = viewCPAConfig.getViewCPAFederations();

		UserSession session = signIn(mol);
		boolean modify = true;
		try {
			api.getFederationArtifact(session,
					idpId.toString(), VIEW_CPA_CONFIG_ARTIFACT);
		} catch (ApiException e) {
			if (HttpStatus.SC_NOT_FOUND == e.getCode()) {
				modify = false;
			} else {
				throw e;
			}
		}

		final String artifactValue;
		try {
			artifactValue = objectMapper.writeValueAsString(federationConfigs);
		} catch (IOException e) {
			logger.error("Unable to read View CPA federation from configuration state. Error is -" + e.getMessage(), e);
			throw new JSONException("Unable to create config JSON: " + e.getMessage());
		}

		if (modify) {
			api.modifyFederationArtifact(session, idpId.toString(), VIEW_CPA_CONFIG_ARTIFACT,
					artifactValue);
		} else {
			api.addFederationArtifact(session, idpId.toString(), VIEW_CPA_CONFIG_ARTIFACT,
					artifactValue);
		}
	}

	/**
	 * Creates one CPA URL per federation whose first pod GUID matches a pod in viewConfig. The
	 * federation name becomes the primary broker and the launch URL becomes the client URL, on the
	 * default port. Federations with no pods, or whose first GUID is unknown, are skipped, and
	 * pods after the first are ignored. Example: federation "east" with pods [g2, g5], where
	 * viewConfig holds g2, yields one URL with GUID g2 and broker "east".
	 */
	private List<ViewPodAccessURL> getViewPodAccessURLForViewCPA(@Nonnull ViewCPAConfig viewCPAConfig,
			ViewConfig viewConfig) {
		List<ViewPodAccessURL> newViewPodAccessURLs= new ArrayList();
		List<ViewCPAFederation> federationList = viewCPAConfig.getViewCPAFederations();

		for(ViewCPAFederation cpaFederation : federationList){
			String federationLaunchUrl = cpaFederation.getLaunchURL();
			List<String> federationPodGUIDs = cpaFederation.getPods();
			if(!federationPodGUIDs.isEmpty()){
				ViewPod viewPod = getViewPodForGuid(viewConfig,federationPodGUIDs.get(0));
				if(null != viewPod){
					ViewPodAccessURL viewPodAccessURL = new ViewPodAccessURL();
					viewPodAccessURL.setViewPodGUID(viewPod.getViewPodGUID());
					viewPodAccessURL.setViewPodPrimaryBroker(cpaFederation.getFederationName());
					viewPodAccessURL.setViewPodClientAccessURL(federationLaunchUrl);
					viewPodAccessURL.setViewPodClientAccessPort(ViewPodAccessURL.DEFAULT_CLIENT_ACCESS_PORT);
					viewPodAccessURL.setCPA(true);
					viewPodAccessURL.setProfileId(viewConfig.getProfileId());
					newViewPodAccessURLs.add(viewPodAccessURL);
				}
			}
		}
		return newViewPodAccessURLs;
	}

	/**
	 * Linear search returning the first pod whose GUID equals podGuid exactly, or null when none
	 * matches.
	 */
	private ViewPod getViewPodForGuid(ViewConfig viewConfig,String podGuid) {
		List<ViewPod> viewPods = viewConfig.getViewPods();
		for(ViewPod viewPod : viewPods){
			if(podGuid.equals(viewPod.getViewPodGUID())){
				return viewPod;
			}
		}
		return null;
	}

	@Override
	public void forceMigrateViewConfigExternalURLsInSinglePod(@Nonnull TenantStateId tenantStateId,
			@Nonnull MOL mol, @Nonnull Integer idpId, @Nonnull ViewConfig viewConfig, @Nonnull String viewPodGUID)
			throws PullEngineException, HorizonException, PushEngineException{
		Preconditions.checkState(viewConfig.getViewPods().size() == 1,
				"Expecting caller to migrate only if there is" + " single pod");
		Preconditions.checkState(StringUtils.isNotBlank(viewPodGUID), "Expecting non blank view pod GUID for migration.");

		List<OrgNetwork> orgNetworks = orgNetworkMediaTypePullEngine.getOrgNetworks(tenantStateId);
		for (OrgNetwork orgNetwork : orgNetworks) {
			List<ViewPodAccessURL> viewPodAccessURLsFromHorizon = orgNetwork.getViewPodAccessURLs();
			Preconditions.checkState(viewPodAccessURLsFromHorizon.size() == 1, "Expecting org network to have only one" +
					" Client Access URL configured per pod");

			ViewPodAccessURL viewPodAccessURLFromHorizon = viewPodAccessURLsFromHorizon.get(0);
			// The org network holds this URL object, so setting the GUID here changes what the
			// push below sends.
			viewPodAccessURLFromHorizon.setViewPodGUID(viewPodGUID);
			orgNetworkMediaTypePushEngine.updateOrgNetworkWithClientAccessURL(tenantStateId, orgNetwork);
		}
	}

	@Override
	public void deleteViewConfig(@Nonnull MOL mol, @Nonnull Integer idpId)
			throws ApiException {
		UserSession session = signIn(mol);
		api.deleteFederationArtifact(session, idpId.toString(), VIEW_CONFIG_ARTIFACT);
	}

	@Override
	public void deleteViewCPAConfig(@Nonnull MOL mol, @Nonnull Integer idpId)
			throws ApiException {
		UserSession session = signIn(mol);
		api.deleteFederationArtifact(session, idpId.toString(), VIEW_CPA_CONFIG_ARTIFACT);
	}

	@Override
	public void addAlert(MOL mol, Alert alert) throws ApiException {
		UserSession session = signIn(mol);
		api.addAlert("Connector", alert.getType().toString(), alert
				.getLevel().toString(), alert.getMessageKey(), session);
	}

	@Override
	public void makeModuleEnabled(@Nonnull MOL mol, @Nonnull String moduleName) throws ApiException {
		UserSession userSession = signIn(mol);
		String tenantId = mol.getTenantId();
		try {
			if (!api.getModule(userSession, tenantId, moduleName).getEnabled()) {
				api.enableModule(userSession, tenantId, moduleName);
			}
		} catch (Exception e) {
			logger.warn("checking view module is enabled encountered a problem: " + e.getMessage());
			throw ApiException.buildApiException(e);
		}
	}

	private void updateViewExternalUrlsInService(@Nonnull TenantStateId tenantStateId,
			List<ViewPodAccessURL> newViewPodAccessURLs)
			throws PullEngineException, HorizonException, PushEngineException {

		List<ViewPodAccessURL> viewPodAccessURLsToSyncForLocal =
				filterViewPodAccessURLs(newViewPodAccessURLs, false);
		List<ViewPodAccessURL> viewPodAccessURLsToSyncForCPA =
				filterViewPodAccessURLs(newViewPodAccessURLs, true);

		List<OrgNetwork> orgNetworks = orgNetworkMediaTypePullEngine.getOrgNetworks(tenantStateId);
		for (OrgNetwork orgNetwork : orgNetworks) {
			// The two desired lists are shared by all networks, and isSyncToHorizonRequired edits
			// their entries in place, so values copied during one network's diff are still present
			// when later networks are compared and pushed.
			List<ViewPodAccessURL> viewPodAccessURLsToSync = new ArrayList<>();
			List<ViewPodAccessURL> viewPodAccessURLsFromHorizon =
					orgNetwork.getViewPodAccessURLs();

			if (viewPodAccessURLsFromHorizon == null) {
				viewPodAccessURLsFromHorizon = Lists.newArrayList();
			}

			List<ViewPodAccessURL> viewPodAccessURLsForLocalFromHorizon =
					filterViewPodAccessURLs(viewPodAccessURLsFromHorizon, false);
			List<ViewPodAccessURL> viewPodAccessURLsForCPAFromHorizon =
					filterViewPodAccessURLs(viewPodAccessURLsFromHorizon, true);

			boolean isSyncToHorizonServiceRequiredForLocal =
					isSyncToHorizonRequired(viewPodAccessURLsToSyncForLocal,
							viewPodAccessURLsForLocalFromHorizon);
			viewPodAccessURLsToSync.addAll(viewPodAccessURLsToSyncForLocal);

			boolean isSyncToHorizonServiceRequiredForCPA =
					isSyncToHorizonRequired(viewPodAccessURLsToSyncForCPA,
							viewPodAccessURLsForCPAFromHorizon);
			viewPodAccessURLsToSync.addAll(viewPodAccessURLsToSyncForCPA);

			if ((isSyncToHorizonServiceRequiredForLocal || isSyncToHorizonServiceRequiredForCPA)) {
				orgNetwork.setViewPodAccessURLs(viewPodAccessURLsToSync);
				orgNetworkMediaTypePushEngine.updateOrgNetworkWithClientAccessURL(tenantStateId, orgNetwork);
			}
		}
	}


	/**
	 * Returns true when the differ finds any difference. For each UPDATE diff, the desired entry
	 * with the same GUID takes the broker from the diff's element and takes the client URL, port,
	 * JWT wrap flag and audience from the service-side element. For example, a desired entry with
	 * broker b2 and URL b2, against a service entry with URL gw, leaves the desired entry with
	 * broker b2 and URL gw.
	 */
	private boolean isSyncToHorizonRequired(
			List<ViewPodAccessURL> newViewPodAccessURLs,
			List<ViewPodAccessURL> viewPodAccessURLsFromHorizon) {
		List<Diff<ViewPodAccessURL>> viewPodAccessUrlDiffs =
				sortedDiffer.diff(newViewPodAccessURLs, viewPodAccessURLsFromHorizon);

		for (Diff<ViewPodAccessURL> viewPodAccessURLDiff : viewPodAccessUrlDiffs) {
			if (viewPodAccessURLDiff.getType() == Diff.Type.UPDATE) {
				ViewPodAccessURL newViewPodAccessURL = viewPodAccessURLDiff.getElement();
				ViewPodAccessURL viewPodAccessURLFromHorizon = viewPodAccessURLDiff.getElementRhs();
				// Only the first desired entry with the matching GUID is edited.
				for (ViewPodAccessURL viewPodAccessURL : newViewPodAccessURLs) {
					if ((viewPodAccessURL.getViewPodGUID()).equals(newViewPodAccessURL.getViewPodGUID())) {
						viewPodAccessURL.setViewPodPrimaryBroker(newViewPodAccessURL.getViewPodPrimaryBroker());
						viewPodAccessURL.setViewPodClientAccessURL(viewPodAccessURLFromHorizon.getViewPodClientAccessURL());
						viewPodAccessURL.setViewPodClientAccessPort(viewPodAccessURLFromHorizon.getViewPodClientAccessPort());
						viewPodAccessURL.setWrapArtifactInJWT(viewPodAccessURLFromHorizon.isWrapArtifactInJWT());
						viewPodAccessURL.setAudienceInJWT(viewPodAccessURLFromHorizon.getAudienceInJWT());
						break;
					}
				}
			}
		}
		if (viewPodAccessUrlDiffs.size() > 0) {
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("External URLs in Horizon Service are in sync with current " +
						"connector configuration");
			}
			return false;
		}
	}

	/**
	 * Returns a new list holding the entries whose CPA flag equals isCPA; the input list is not
	 * changed, and an empty input gives a new empty list.
	 */
	private List<ViewPodAccessURL> filterViewPodAccessURLs(@Nonnull List<ViewPodAccessURL> viewPodAccessURLsFromHorizon,
			boolean isCPA) {
		if (viewPodAccessURLsFromHorizon.isEmpty())
			return Lists.newArrayList();
		List<ViewPodAccessURL> filteredViewPodAccessURLs = new ArrayList<>();
		for(ViewPodAccessURL viewPodAccessURL : viewPodAccessURLsFromHorizon){
			if(viewPodAccessURL.isCPA() == isCPA)
				filteredViewPodAccessURLs.add(viewPodAccessURL);
		}
		return filteredViewPodAccessURLs;
	}

	/**
	 * The View broker fills both the primary broker and the client URL; the port defaults and the
	 * CPA flag is false, so these entries always land in the local lists.
	 */
	public static List<ViewPodAccessURL> convertViewPodToViewPodAccessURL(
			List<ViewPod> viewPodList, Integer profileId) {
		List<ViewPodAccessURL> viewPodAccessURLList = new ArrayList<>();
		for (ViewPod viewPod : viewPodList) {
			ViewPodAccessURL viewPodAccessURL = new ViewPodAccessURL();
			viewPodAccessURL.setViewPodGUID(viewPod.getViewPodGUID());
			viewPodAccessURL.setViewPodPrimaryBroker(viewPod.getViewBroker());
			viewPodAccessURL.setViewPodClientAccessURL(viewPod.getViewBroker());
			viewPodAccessURL.setViewPodClientAccessPort(ViewPodAccessURL.DEFAULT_CLIENT_ACCESS_PORT);
			viewPodAccessURL.setCPA(false);
			viewPodAccessURL.setProfileId(profileId);
			viewPodAccessURLList.add(viewPodAccessURL);
		}
		return viewPodAccessURLList;
	}

	@Override
	public void updateXenFarmConfigInOrgNetwork(@Nonnull TenantStateId tenantStateId,
			@Nonnull XenAppConfig xenAppConfig) throws PullEngineException, HorizonException, PushEngineException {
		List<XenFarmAccessURL> newXenFarmAccessURLs = convertXenFarmToXenFarmAccessURL(xenAppConfig);
		List<XenFarmAccessURL> xenFarmAccessURLsToSync = new ArrayList<>();

		xenFarmAccessURLsToSync.addAll(newXenFarmAccessURLs);
		List<OrgNetwork> orgNetworks = orgNetworkMediaTypePullEngine.getOrgNetworks(tenantStateId);

		for (OrgNetwork orgNetwork : orgNetworks) {
			List<XenFarmAccessURL> xenFarmAccessURLsFromHorizon = orgNetwork.getXenFarmAccessURLs();
			if (xenFarmAccessURLsFromHorizon == null) {
				xenFarmAccessURLsFromHorizon = Lists.newArrayList();
			}

			List<Diff<XenFarmAccessURL>> xenFarmAccessUrlDiffs =
					sortedDiffer.diff(newXenFarmAccessURLs, xenFarmAccessURLsFromHorizon);

			for (Diff<XenFarmAccessURL> xenFarmAccessURLDiff : xenFarmAccessUrlDiffs) {
				if (xenFarmAccessURLDiff.getType() == Diff.Type.UPDATE) {
					updateXenFarmAccessURL(xenFarmAccessURLsToSync, xenFarmAccessURLDiff);
				}
			}

			// Any diff, whether an add, a delete or an update, replaces the network's XenApp list
			// with the desired list and pushes it.
			if (xenFarmAccessUrlDiffs.size() > 0) {
				orgNetwork.setXenFarmAccessURLs(xenFarmAccessURLsToSync);
				orgNetworkMediaTypePushEngine.updateOrgNetworkWithClientAccessURL(tenantStateId, orgNetwork);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("External URLs in Horizon Service are in sync with XenApp Config");
				}
			}
		}
	}

	/**
	 * Finds the first desired entry with the same farm UUID, takes the broker from the new
	 * element, and keeps the service's client URL, port and NetScaler flag.
	 */
	private void updateXenFarmAccessURL(List<XenFarmAccessURL> xenFarmAccessURLsToSync,
			Diff<XenFarmAccessURL> xenFarmAccessURLDiff) {
		XenFarmAccessURL newXenFarmAccessURL = xenFarmAccessURLDiff.getElement();
		XenFarmAccessURL xenFarmAccessURLFromHorizon = xenFarmAccessURLDiff.getElementRhs();

		for (XenFarmAccessURL xenFarmAccessURL : xenFarmAccessURLsToSync) {

			if (xenFarmAccessURL.getXenFamUUID().equals(newXenFarmAccessURL.getXenFamUUID())) {
				xenFarmAccessURL.setXenFarmPrimaryBroker(newXenFarmAccessURL.getXenFarmPrimaryBroker());
				xenFarmAccessURL.setXenFarmClientAccessURL(
						xenFarmAccessURLFromHorizon.getXenFarmClientAccessURL());
				xenFarmAccessURL.setXenFarmClientAccessPort(
						xenFarmAccessURLFromHorizon.getXenFarmClientAccessPort());
				xenFarmAccessURL.setIsNetScaler(xenFarmAccessURLFromHorizon.getIsNetScaler());
				break;
			}
		}
	}

	/**
	 * Keeps the pods marked for local entitlement sync in their original order, so only these pods
	 * produce local access URLs.
	 */
	private List<ViewPod> filterPodsWithLocalEntitlementSyncOnly(List<ViewPod> viewPods) {
		List<ViewPod> viewPodsForLocalEntitlementSync = new ArrayList<>();

		for (ViewPod viewPod : viewPods) {
			if (viewPod.isMarkedForLocalEntitlementSync()) {
				viewPodsForLocalEntitlementSync.add(viewPod);
			}
		}

		return viewPodsForLocalEntitlementSync;
	}

	@VisibleForTesting
	public List<XenFarmAccessURL> convertXenFarmToXenFarmAccessURL(XenAppConfig xenAppConfig)
			throws HorizonException {
		List<XenFarmAccessURL> xenFarmAccessURLList = new ArrayList<>();
		XenAppURLUtils xenAppURLUtils = new XenAppURLUtils();

		for (XenFarm xenFarm : xenAppConfig.getXenFarmList()) {

			try {
				XenFarmAccessURL xenFarmAccessURL = xenAppURLUtils.transformXenFarmToXenFarmAccessURL
						(xenFarm, false);
				xenFarmAccessURL.setProfileId(xenAppConfig.getProfileId());
				xenFarmAccessURLList.add(xenFarmAccessURL);
			} catch (MalformedURLException e) {
				throw new HorizonException(e.getMessage());
			}
		}

		return xenFarmAccessURLList;
	}

}
