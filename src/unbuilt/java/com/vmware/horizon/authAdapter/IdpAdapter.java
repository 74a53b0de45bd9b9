/*
 * Base for identity provider authentication adapters. Subclasses supply per-tenant configuration
 * handling, the supported auth methods, an image, a version string and the login step, and this
 * class adds overridable defaults and helpers. getInputParameters builds a first response from the
 * subclass's own configuration attribute list and marks it in progress. isFirstAttempt and
 * retrieveAttributes serve subclass login code: one checks whether an attempt-counter key is
 * present, the other turns a name/value map into Attribute objects. By default there is no status
 * MBean support and no domain info is required.
 */
package com.vmware.horizon.authAdapter;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public abstract class IdpAdapter {
    public static final String EAB_CALLBACK_URL = "EAB_CALLBACK_URL";
    public static final String RESPONSE_STRING = "ResponseString";
    public static final String PROTECTED_STATE = "protected_state";
    public static final String PROTECTED_STATE_VALUE_PLACEHOLDER = "protectedStateValuePlaceHolder";
    public static final String[] RESERVED_QUERY_PARAM_NAMESPACES_FOR_AUTH_BROKER = {"horizonRelayState"};

    public abstract void setConfigurationAttributes(@Nonnull final String tenant,
            @Nullable final Map<String, String> userPreferences,
            @Nonnull final Map<String, String> generalConfig, @Nonnull final Locale locale,
            @Nullable AuthAdapterCallback callback) throws AuthAdapterConfigException;

    public abstract ConfigAttribute setConfigurationAttribute(@Nonnull final String tenant,
            @Nonnull final Map<String, String> generalConfig, @Nonnull final String attribute,
            @Nullable final String value, @Nonnull final Locale locale)
            throws AuthAdapterConfigException;

    public abstract List<ConfigAttribute> getConfigurationAttributes(@Nonnull final String tenant,
            @Nonnull final Map<String, String> generalConfig,
            @Nonnull final Locale locale, @Nullable AuthAdapterCallback callback);

    public abstract void reset(@Nullable final String tenant, @Nonnull Locale locale)
            throws AuthAdapterConfigException;

    @Nonnull
    public abstract List<String> getSupportedAuthMethods();

    @Nullable
    public abstract byte[] getImage(@Nullable String imageType)
            throws IOException, AuthAdapterConfigException;

    @Nonnull
    public abstract String getAdapterVersion();

    /**
     * Only an override can return an MBean; this default always throws
     * UnsupportedOperationException.
     */
    public AuthAdapterStatusMBean getStatusMBean(@Nonnull final Locale locale) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("checkstyle:Indentation")
    public AuthnAdapterResponse getInputParameters(@Nonnull final String tenant,
            @Nullable HttpServletRequest request,
            @Nonnull Map<String, String> generalConfig) {
        final AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        // A null request falls back to the JVM default locale, so this also works outside a
        // servlet call.
        Locale locale = request == null ? Locale.getDefault() : request.getLocale();

        // Asks the subclass for its attribute list with an empty general config and a null
        // callback, and attaches whatever comes back unchanged.
        authnAdapterResponse
                .setConfigAttributes(getConfigurationAttributes(tenant, Collections.emptyMap(),
                        locale, null));
        // Always IN_PROGRESS, since nothing has been checked against the identity provider at this
        // point.
        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
        return authnAdapterResponse;
    }

    @Nonnull
    public abstract AuthnAdapterResponse login(@Nonnull final String tenant,
            @Nonnull final Map<String, String> inputParameters,
            @Nullable HttpServletRequest request, @Nullable HttpServletResponse response,
            @Nullable final Map<String, String> additionalConfig) throws AuthAdapterConfigException;

    /**
     * Default is false; a subclass overrides this to ask for domain information.
     */
    public boolean isDomainInfoRequired() {
        return false;
    }

    /**
     * Returns false only when the map holds the counter key, whatever its value. A null map,
     * despite the annotation, counts as a first attempt, and so does a missing key.
     */
    protected boolean isFirstAttempt(@Nonnull final Map<String, String> inputParameters,
            @Nonnull final String numAttemptedKey) {
        if(inputParameters!=null && inputParameters.containsKey(numAttemptedKey)){
            return false;
        }
        return true;
    }

    @Nonnull
    protected List<Attribute> retrieveAttributes(@Nullable final Map<String, String> attributeMap) {
        // Null and empty input both get the immutable empty list, so callers must not add to the
        // result.
        if (attributeMap == null || attributeMap.isEmpty()) {
            return Collections.emptyList();
        }

        List<Attribute> attributes = new ArrayList<>();

        for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
            String attributeName = entry.getKey();
            String attributeValue = entry.getValue();
            // Blank values (null, empty or whitespace only) are dropped: {"dept": "sales",
            // "phone": " "} yields one Attribute, dept, with the single value sales.
            if (StringUtils.isNotBlank(attributeValue)) {
                // Each value becomes a one-element immutable list. The returned list itself is
                // mutable and follows the map's iteration order.
                Attribute attribute = new Attribute(attributeName, ImmutableList.of(attributeValue),
                        false);
                attributes.add(attribute);
            }
        }

        return attributes;
    }
}
