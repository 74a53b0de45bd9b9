/*
 * The service contract for provisioning bundles and the adaptors they install. A bundle update
 * runs in three calls that share one ProvisioningBundleEvaluation and the same jar file:
 * evaluateBundleUpdate builds it, testBundleUpdate returns diagnostic messages for it, and
 * executeBundleUpdate applies it. The other methods load or delete bundles, look up installed
 * adaptors by class name or id, and resolve localized messages. It extends ManagedDaemon.
 */
package com.vmware.horizon.common.api.components.provisioning;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.api.v2.provisioning.DiagnosticMessage;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.ManagedDaemon;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ProvisioningBundleService extends ManagedDaemon {

    /**
     * Bundle name "Default".
     */
    public final static String DEFAULT_BUNDLE_NAME = "Default";

	/**
	 * Takes the URL of the default bundle jar and returns a ProvisioningBundle.
	 */
	public ProvisioningBundle assureDefaultBundle(@Nonnull final URL defaultBundleUrl) throws PersistenceRuntimeException;

    @Nonnull
    public List<ProvisioningBundle> loadAll() throws PersistenceRuntimeException;

    public void delete(@Nonnull ProvisioningBundle bundle) throws PersistenceRuntimeException;

	@Nonnull
	public ProvisioningBundleEvaluation evaluateBundleUpdate(@Nonnull final String bundleName,
			@Nonnull final String jarName,
			@Nonnull final File jarFile)
			throws PersistenceRuntimeException;

	/**
	 * Returns a non-null list of diagnostic messages for the evaluation, so an empty list is a
	 * possible result.
	 */
	@Nonnull
	public List<DiagnosticMessage> testBundleUpdate(@Nonnull final ProvisioningBundleEvaluation evaluation,
			@Nonnull final File jarFile)
			throws PersistenceRuntimeException;

	/**
	 * forceUpdate is passed alongside the evaluation, so the same evaluation can be applied with
	 * or without forcing.
	 */
	@Nonnull
	public ProvisioningBundle executeBundleUpdate(
			@Nonnull final ProvisioningBundleEvaluation evaluation,
			@Nonnull final File jarFile,
			final boolean forceUpdate)
			throws PersistenceRuntimeException;


    @Nullable
    public Object loadAdaptor(String className) throws PersistenceRuntimeException;

    @Nullable
    InstalledProvisioningAdaptor findAdaptor(String className) throws PersistenceRuntimeException;

    @Nonnull
    InstalledProvisioningAdaptor findAdaptor(@Nonnull Integer id) throws PersistenceRuntimeException, InvalidIdException;

    @Nonnull
    List<InstalledProvisioningAdaptor> findProvisioningAdaptors(PagingInfo pagingInfo) throws PersistenceRuntimeException, MyOneLoginException;

    @Nonnull
    public String getMessage(
            @Nonnull String messageKey,
            @Nonnull String defaultMessage,
            @Nullable Object[] args,
            @Nonnull Locale locale);
}
