package com.norrolio.tacsag.saml;

import com.norrolio.saas.action.api.OrganizationConfigurationService;
import com.norrolio.saas.cache.OrganizationRuntimeCache;
import com.norrolio.saas.exception.ArtifactValueException;
import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.to.OrganizationConfigTO;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.OrganizationNotFoundException;
import com.vmware.horizon.security.SecurityProviderHelper;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Resolves the per-org encryption-cert flag and the keystore key container name that depends on
 * it; orgs are looked up by name or id through the runtime cache.
 */
@Component
public class EncryptionCertUtil {

	private static final Logger logger = Logger.getLogger(EncryptionCertUtil.class);

	public static final String ORG_ENCRYPTION_CERT_ENABLED = "orgEncryptionCertEnabled";

	private final OrganizationRuntimeCache orgRuntimeCache;
	private final OrganizationConfigurationService orgConfigurationService;

	@Autowired
	public EncryptionCertUtil(OrganizationRuntimeCache orgRuntimeCache, OrganizationConfigurationService organizationConfigurationService) {
		this.orgRuntimeCache = orgRuntimeCache;
		this.orgConfigurationService = organizationConfigurationService;
	}

	/**
	 * Checks if the org with name <code>tenantId</code> has the encryption cert enabled.
	 *
	 * @param tenantId the name of the org
	 * @return true if the org has the encryption cert enabled or FIPS mode is on, false otherwise
	 */
	public boolean isEncryptionCertEnabled(@Nonnull String tenantId) throws OrganizationNotFoundException {
		return isEncryptionCertEnabled(getOrganizationId(tenantId));
	}

	/**
	 * Checks if the org with id <code>orgId</code> has the encryption cert enabled.
	 *
	 * @param orgId the id of the org
	 * @return true if the org has the encryption cert enabled or FIPS mode is on, false otherwise
	 */
	public boolean isEncryptionCertEnabled(@Nonnull int orgId) throws OrganizationNotFoundException {
		OrganizationConfigTO configTO = orgConfigurationService.loadConfig(orgId);
		// FIPS mode forces true whatever the stored flag says, so saving false has no visible
		// effect while FIPS mode is on.
		return configTO.isTrue(ORG_ENCRYPTION_CERT_ENABLED) || SecurityProviderHelper.isFipsMode();
	}

	/**
	 * Constructs the name of the keystore key container based on the encryption cert enabled for the org with
	 * id <code>orgId</code>.
	 *
	 * @param orgId org identifier
	 * @return the key container associated with the org encryption
	 * @throws OrganizationNotFoundException if no org with the given id exists
	 */

	@Nonnull
	public String getEncryptionKeyContainer(int orgId) throws OrganizationNotFoundException {
		String tenantId;
		try {
			// An unknown id surfaces as InvalidIdException and is mapped to
			// OrganizationNotFoundException; the name is then resolved back to an id by the name
			// overload.
			tenantId = orgRuntimeCache.getOrgNameById(orgId);
			return getEncryptionKeyContainer(tenantId);
		} catch (InvalidIdException e) {
			logger.debug("Unable to find org with id: " + orgId);
			throw new OrganizationNotFoundException();
		}
	}

	/**
	 * Get the name of the keystore key container based on the encryption cert enabled for the org with
	 * name <code>tenantId</code>.
	 *
	 * @param tenantId org name
	 * @return the key container associated with the org encryption
	 * @throws OrganizationNotFoundException if no org with the given name exists
	 */
	@Nonnull
	public String getEncryptionKeyContainer(@Nonnull String tenantId) throws OrganizationNotFoundException {
		// Example: tenant "acme" gives "acme:enc" when the cert is enabled and "acme" otherwise.
		String keyContainer = tenantId;
		if (isEncryptionCertEnabled(tenantId)) {
			keyContainer += ":enc";
		}

		return keyContainer;
	}

	/**
	 * Sets the configuration parameter denoting if the encryption cert is enabled for the org with id <code>orgId</code>
	 *
	 * @param orgId the id of the org to set the flag for
	 * @param value true if given org should use the encryption cert, false if not
	 * @throws MyOneLoginException
	 */
	public void setEncryptionKeyEnabled(int orgId, boolean value) throws MyOneLoginException {
		// Stores "true" or "false" as text, which isTrue reads back in isEncryptionCertEnabled.
		orgConfigurationService.saveOrgConfigValue(orgId, ORG_ENCRYPTION_CERT_ENABLED, String.valueOf(value));

		// We need to flush the org cache
		orgRuntimeCache.flushOrgRuntime(orgId);
	}

	/**
	 * Sets the configuration parameter denoting if the encryption cert is enabled for the org with name <code>tenantId</code>
	 *
	 * @param tenantId the name of the org to set the flag for
	 * @param value true if given org should use the encryption cert, false if not
	 * @throws MyOneLoginException
	 */
	public void setEncryptionKeyEnabled(@Nonnull String tenantId, boolean value) throws MyOneLoginException, ArtifactValueException, OrganizationNotFoundException {
		Integer orgId = getOrganizationId(tenantId);
		orgConfigurationService.saveOrgConfigValue(getOrganizationId(tenantId), ORG_ENCRYPTION_CERT_ENABLED, String.valueOf(value));

		// We need to flush the org cache
		orgRuntimeCache.flushOrgRuntime(orgId);
	}

	/**
	 * Throws OrganizationNotFoundException when the cache has no id for the name; the null check
	 * also keeps the unboxing at the return from throwing NullPointerException.
	 */
	private int getOrganizationId(@Nonnull String tenantId) throws OrganizationNotFoundException {
		Integer orgId = orgRuntimeCache.getOrgIdByName(tenantId);
		if (orgId == null) {
			logger.debug("Unable to find org with name: " + tenantId);
			throw new OrganizationNotFoundException();
		}

		return orgId;
	}
}
