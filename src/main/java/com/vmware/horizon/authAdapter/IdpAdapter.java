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

/**
 * This is the base class for authentication adapters. Subclasses supply configuration, images and
 * login, and the methods with bodies here are defaults they may override.
 */
public abstract class IdpAdapter {
  public static final String EAB_CALLBACK_URL = "EAB_CALLBACK_URL";
  public static final String RESPONSE_STRING = "ResponseString";
  public static final String PROTECTED_STATE = "protected_state";
  public static final String PROTECTED_STATE_VALUE_PLACEHOLDER =
                                                     "protectedStateValuePlaceHolder";
  /**
   * These are query parameter names reserved for the auth broker.
   */
  public static final String[] RESERVED_QUERY_PARAM_NAMESPACES_FOR_AUTH_BROKER =
                                                        new String[]{"horizonRelayState"};

  /**
   * Sets the attributes for the current adapter.
   *
   * @param tenant the tenant
   * @param oldConfigurationAttributes the old configuration attributes
   * @param newConfigurationAttributes the new configuration attributes
   * @param locale the locale
   * @param callback the callback
   * @throws AuthAdapterConfigException authent adapter configure exception
   */
  public abstract void setConfigurationAttributes(
    @Nonnull final String tenant,
    @Nullable final Map<String, String> oldConfigurationAttributes,
    @Nonnull final Map<String, String> newConfigurationAttributes,
    @Nonnull final Locale locale,
    @Nullable AuthAdapterCallback callback
  )
                            throws AuthAdapterConfigException;

  //Sets the attribute and return the updated attribute.
  public abstract ConfigAttribute setConfigurationAttribute(
    @Nonnull final String tenant,
    @Nonnull final Map<String, String> configurationAttributes,
    @Nonnull final String attributeName,
    @Nullable final String attributeValue,
    @Nonnull final Locale locale1
  )
                                         throws AuthAdapterConfigException;

  /**
   * Returns the list of attributes that the Adapter must require
   * for the constructor..
   *
   * @param tenant the tenant
   * @param configurationAttributes the configuration attributes
   * @param locale the locale
   * @param callback the callback
   * @return the list of attributes
   */
  public abstract List<ConfigAttribute> getConfigurationAttributes(
    @Nonnull final String tenant,
    @Nonnull final Map<String, String> configurationAttributes,
    @Nonnull final Locale locale,
    @Nullable AuthAdapterCallback callback
  );

  /**
   * Reset to original Adapter Configuration, default configuration.
   *
   * @param locale
   *
   * @throws AuthAdapterConfigException
   */
  public abstract void reset(
    @Nullable final String tenant,
    @Nonnull final Locale locale
  )
                             throws AuthAdapterConfigException;

  /**
   * Gets the list of supported Authentication Methods.
   *
   * @return the supported auth methods
   */
  @Nonnull
  public abstract List<String> getSupportedAuthMethods();

  /**
   * Gets the image of a given name.
   *
   * @param imageName the image name
   * @return the image bytes or null if the filename does not
   *         exist, or if no such image is specified.
   */
  @Nullable
  public abstract byte[] getImage(@Nullable final String imageName)
                                      throws IOException,
                                             AuthAdapterConfigException;

  /**
   * Gets the adapter version.
   *
   * @return the adapter version
   */
  @Nonnull
  public abstract String getAdapterVersion();

  /**
   * Status hook to collect adapter stats.
   * @param Locale
   *
   */
  public AuthAdapterStatusMBean getStatusMBean(@Nonnull Locale Locale) {
    // Adapters that do not override this provide no status bean, so callers must expect
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  public AuthnAdapterResponse getInputParameters(
    @Nonnull final String tenant,
    @Nullable final HttpServletRequest request,
    @Nonnull Map<String, String> configurationAttributes
  ) {
    final AuthnAdapterResponse resp = new AuthnAdapterResponse();

    // Without a request, the JVM default locale is used for the attribute labels.
    final Locale requestLocale = (request == null) ? Locale.getDefault() : request.getLocale();
    // An empty map and a null callback are passed instead of configurationAttributes. The returned
    // attribute list is built without the tenant's stored configuration.
    resp.setConfigAttributes(
      this.getConfigurationAttributes(tenant,
                                      Collections.emptyMap(),
                                      requestLocale,
                                      null));

    // No authentication happens here, so the status is always IN_PROGRESS and the response only
    // describes the inputs to collect.
    resp.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
    return resp;
  }

  /**
   * Login based input and output parameters.
   *
   * @param tenant the tenant
   * @param configurationAttributes the configuration attributes
   * @param request the request
   * @param response the response
   * @return the authentication adapter output parameters
   * @throws AuthAdapterConfigException the auth adapter config exception
   */
  @Nonnull
  public abstract AuthnAdapterResponse login(
    @Nonnull final String tenant,
    @Nonnull Map<String, String> configurationAttributes,
    @Nullable final HttpServletRequest request,
    @Nullable final HttpServletResponse response,
    @Nullable final Map<String, String> inputParameters
  )
                                     throws AuthAdapterConfigException;

  public boolean isDomainInfoRequired() {
    return false;
  }

  public String getClientIp(@Nonnull HttpServletRequest request) {
    // The default returns an empty string, never null. Adapters that need the client address must
    // override this.
    return "";
  }

  protected boolean isFirstAttempt(
    @Nonnull Map<String, String> inputParameters,
    @Nonnull String numAttemtedKey
  ) {
    // A null map counts as a first attempt despite @Nonnull. The mere presence of the key,
    // whatever its value, means a later attempt.
    if (inputParameters != null &&
        (inputParameters.containsKey(numAttemtedKey))) {
      return false;
    }
    return true;
  }

  @Nonnull
  protected List<Attribute> retrieveAttributes(
    @Nullable Map<String, String> attributeMap
  ) {
    // Null and empty input both give an immutable empty list.
    if ((attributeMap == null) || (attributeMap.isEmpty())) {
      return Collections.emptyList();
    }
    List<Attribute> attributes = new ArrayList<Attribute>();
    for (Map.Entry<String, String> attr : attributeMap.entrySet()) {
      String attrName = attr.getKey();
      String attrVal = attr.getValue();
      // Null, empty and whitespace-only values are dropped, so their names do not appear in the
      // result. Each kept entry becomes a single-valued, unencrypted Attribute, in the map's
      // iteration order.
      if (StringUtils.isNotBlank(attrVal)) {
        Attribute attribute =
        new Attribute(attrName, ImmutableList.of(attrVal), false);
        attributes.add(attribute);
      }
    }
    return attributes;
  }
}
