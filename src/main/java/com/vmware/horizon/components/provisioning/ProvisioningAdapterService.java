package com.vmware.horizon.components.provisioning;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.api.v2.catalog.attributeMapper.ApplicationAttributeMap;
import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.api.v2.provisioning.DiagnosticMessage;
import com.vmware.horizon.api.v2.provisioning.ProvisioningAttribute;
import com.vmware.horizon.api.v2.provisioning.ProvisioningEnumValue;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.exceptions.HorizonRuntimeException;
import com.vmware.horizon.restapi.manager.media.directory.Group;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ProvisioningAdapterService
{

    /**
     * Returns a non-null list of diagnostic messages. user, config and locale must not be null.
     * applicationRef carries no nullness annotation.
     */
    @Nonnull
    List<DiagnosticMessage> testConnection(@Nonnull User user, OrgResourceRef applicationRef,
            @Nonnull ApplicationAttributeMap config, @Nonnull Locale locale)
            throws MyOneLoginException;

    /**
     * Same check keyed by a catalog reference string instead of an application reference. Every
     * argument here is marked non-null.
     */
    @Nonnull
    List<DiagnosticMessage> testConnection(@Nonnull User user, @Nonnull String catalogRef,
            @Nonnull ApplicationAttributeMap config, @Nonnull Locale locale)
            throws MyOneLoginException;

    List<ProvisioningAttribute> loadConfigurationAttributes(OrgResourceRef applicationRef,
            @Nonnull Locale locale) throws MyOneLoginException;

    /**
     * Loads the consolidated application attribute map. Load order of configuration attributes is
     * were name value pairs are specified as: saved provisionable, saved non-provisionable, default
     * values.
     *
     * @param applicationRef
     * @return The consolidated application attribute map; never {@code null}.
     */
    @Nonnull
    ApplicationAttributeMap loadPopulatedConfiguration(OrgResourceRef applicationRef)
            throws PersistenceRuntimeException;

    /**
     * Retrieves the attribute values for each configuration attribute associated with specified
     * application.
     *
     * @param applicationRef
     * @return the populated auth attributes; {@code Collections.emptyMap()} if no provisioning
     *         configuration attributes exist for this application.
     * @throws PersistenceRuntimeException
     *             on database issues.
     */
    @Nonnull
    Map<String, AttributeValue> loadConfigAttributeValues(OrgResourceRef applicationRef)
            throws PersistenceRuntimeException;

    /**
     * config must not be null. Failures surface as the checked MyOneLoginException, not the
     * runtime exception that the load methods throw.
     */
    void saveConfiguration(OrgResourceRef applicationRef,
            @Nonnull ApplicationAttributeMap config) throws MyOneLoginException;

    /**
     * Licensing validation is performed on each attempt to retrieve user provisioning attributes
     * for the specified applicationRef. If the current license does not allow for the specified
     * provisioningAdapter implementation, a MyOneLoginException exception is thrown with an HTTP
     * response code of 403.
     *
     * @param applicationRef
     *            to load the list of provisionable attributes for.
     * @param locale
     *            localized description objects.
     * @return the list of provisionable attributes for the specified applicationRef.
     */
    @Nonnull
    List<ProvisioningAttribute> loadCustomAttributes(OrgResourceRef applicationRef,
            @Nonnull Locale locale) throws PersistenceRuntimeException;

    /**
     * Loads current user provisioning custom attributes mapped to configuration attributes.
     *
     * @param applicationRef
     *            for which custom attributes are being retrieved.
     * @return the current ApplicationAttributeMap with mapped config/custom attributes;
     *         {@code null} if no mapping exists.
     * @throws PersistenceRuntimeException
     *             on database issues.
     */
    @Nullable
    ApplicationAttributeMap loadPopulatedCustomAttributeMap(OrgResourceRef applicationRef)
            throws PersistenceRuntimeException;

    /**
     * Get provisioning attributes (custom attributes) list for an application.
     *
     * Licensing validation is performed on each attempt to retrieve user provisioning attributes
     * for the specified applicationRef. If the current license does not allow for the specified
     * provisioningAdapter implementation, a MyOneLoginException exception is thrown with an HTTP
     * response code of 403.
     *
     * @param applicationRef
     * @return a collection of provisioning attributes (custom attributes)
     */
    @Nullable
    ApplicationAttributeMap loadProvisioningCustomAttributes(
            @Nonnull OrgResourceRef applicationRef) throws MyOneLoginException;

    /**
     * Write counterpart of loadPopulatedCustomAttributeMap. The map must not be null, and failures
     * surface as the checked MyOneLoginException.
     */
    void saveCustomAttributeMap(OrgResourceRef applicationRef,
            @Nonnull ApplicationAttributeMap customAttributeMap) throws MyOneLoginException;

    /**
     * Returns the allowed values.
     *
     * Licensing validation is performed on each attempt to retrieve user provisioning attributes
     * for the specified applicationRef. If the current license does not allow for the specified
     * provisioningAdapter implementation, a MyOneLoginException exception is thrown with an HTTP
     * response code of 403.
     *
     * @param user
     * @param applicationRef
     * @param attributeName
     * @param locale
     * @return Allowed values.
     */
    @Nullable
    List<ProvisioningEnumValue> getAllowedValues(@Nonnull User user,
            OrgResourceRef applicationRef, @Nonnull String attributeName, @Nonnull Locale locale)
            throws MyOneLoginException;

    /**
     * Localizes the provisioning enum values to the specified locale.
     *
     * Licensing validation is NOT performed in order to allow for proper display of any historical
     * information.
     *
     * @param locale
     *            used to localize the attribute allowed values.
     * @param enumValues
     *            to localize.
     * @return the localized enum values.
     */
    @Nonnull
    List<ProvisioningEnumValue> localize(@Nonnull String catalogRef,
            @Nullable List<ProvisioningEnumValue> enumValues, @Nonnull Locale locale);

    /**
     * A checked exception type of MyOneLoginException is NOT thrown in order to allow interested
     * callers to determine if provisioning is enabled for the specified applicationRef.
     *
     * @param applicationRef
     *            the catalog to determine if provisioning is enabled for.
     * @return true if provisioning is enabled; false otherwise.
     * @throws HorizonRuntimeException
     *             on persistence failure.
     */
    boolean isEnabled(OrgResourceRef applicationRef) throws HorizonRuntimeException;

    /**
     * Write counterpart of isEnabled. Failures are reported through the checked
     * MyOneLoginException instead of HorizonRuntimeException.
     */
    void setEnabled(OrgResourceRef applicationRef, boolean enabled)
            throws MyOneLoginException;

    /**
     * This raw check determines whether the associated catalog has authentication/authorization
     * configured for use.
     *
     * @param applicationRef
     * @throws MyOneLoginException
     *             if catalog or client config can not be found.
     */
    boolean isProvisionable(OrgResourceRef applicationRef) throws MyOneLoginException;

    /**
     * Consolidates the specified attribute map and attributes :
     *
     * 1) Apply the user specified configuration attribute values to ONLY those attributes included
     * in the specified attributes. 2) Add the associated default values for any attributes included
     * in the specified attributes NOT included in the specified attribute map.
     *
     * @param attributeMap
     *            - the current configuration attribute map; may be {@code null}.
     * @param attributes
     *            - the complete attributes container associated with the specified attributeMap.
     * @param mask
     *            the sensitive values.
     *
     * @return a new application attribute map consolidated from the specified attribute map
     *         representing name value pairs for all attributes specified.
     */
    @Nonnull
    ApplicationAttributeMap consolidateApplicationAttributeMap(
            @Nullable ApplicationAttributeMap attributeMap,
            @Nullable List<ProvisioningAttribute> attributes, boolean mask);

    /**
     * Load mapped group custom attributes for given users and group
     *
     * @param attributes
     * @param attributeMap
     * @param mappedRef
     * @param users
     * @param group
     */
    Map<String, AttributeValue> getMappedGroupCustomAttributes(
            @Nonnull List<ProvisioningAttribute> attributes,
            ApplicationAttributeMap attributeMap, @Nonnull String mappedRef,
            @Nullable Collection<User> users, @Nullable Group group);

    /**
     * Get Src config attributes as configured by the external provisioning system,
     * provisioningAttributeMap if found, else returns null
     * @param attributeMapRef
     * @return configured custom attributes as {@link ApplicationAttributeMap}
     */
    ApplicationAttributeMap loadGroupProvisioningCustomAttributes(
            @Nonnull final OrgResourceRef attributeMapRef);
}
