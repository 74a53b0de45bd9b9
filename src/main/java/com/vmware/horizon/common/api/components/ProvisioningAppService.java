package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.api.v2.provisioning.DiagnosticMessage;
import com.vmware.horizon.api.v2.provisioning.ProvisioningAttribute;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A service for managing the on boarding of provisioning adapters
 *
 */
public interface ProvisioningAppService {

    /**
     * @param resourceRef Refference containing details about the resource (org, resource name etc)
     * @return the adaptor URL
     * @throws PersistenceRuntimeException on error
     * @deprecated
     */
    @Deprecated
    @Nullable
    Object loadAdaptorFromServiceProviderId(OrgResourceRef resourceRef) throws PersistenceRuntimeException;

    /**
     * @param resourceRef Refference containing details about the resource (org, resource name etc)
     * @return true if the resource (SaaSApp) is marked as supporting provisioning or false otherwise
     * @throws PersistenceRuntimeException on read error
     */
    public boolean isProvisioningSupported(OrgResourceRef resourceRef) throws PersistenceRuntimeException;

    /**
     * Get the name of the adapter
     * @param resourceRef  Reference containing details about the resource (org, resource name etc)
     * @return the adaptor URL
     * @throws PersistenceRuntimeException on error
     */
    @Nullable
    public String loadAdaptorNameFromServiceProviderId(OrgResourceRef resourceRef)
            throws PersistenceRuntimeException;

    /**
     * @param resourceRef Reference containing details about the resource (org, resource name etc)
     * @param adaptorClassName The class name of the adaptor (may be null)
     * @throws PersistenceRuntimeException on save error
     */
    public void saveAdaptorClass(OrgResourceRef resourceRef, @Nullable String adaptorClassName)
            throws PersistenceRuntimeException;

    /**
     * Localize the display name and description for each of the provisioning attribute.
     *
     * @param domain the user's domain
     * @param attributeList the provisioning attributes which will be modified with the localized name and decription
     * @param locale the user's locale
     */
    public void localize(@Nonnull String domain,
                         @Nonnull List<ProvisioningAttribute> attributeList,
                         @Nonnull Locale locale);

    /**
     * Localizes the collection of provided {@link DiagnosticMessage}.
     * @param domain The domain of the user
     * @param messages The messages to localize
     * @param locale The locale in the user
     */
    public void localizeDiagnosticMessages(@Nonnull String domain,
                                           @Nonnull List<DiagnosticMessage> messages,
                                           @Nonnull Locale locale);

    /**
     * Retrieve localized message for code
     * @param domain the user's domain
     * @param code the message code
     * @param args the message parameters
     * @param locale the user's locale
     * @return localized message for code
     */
    String localize(@Nonnull String domain,
                    @Nonnull String code,
                    @Nullable Object[] args,
                    @Nonnull Locale locale);
}
