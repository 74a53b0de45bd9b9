package com.vmware.horizon.authAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Utility class for authentication plugins
 */
public class AuthAdapterUtils {

  private static final Logger logger = LoggerFactory
      .getLogger(AuthAdapterUtils.class);

  /**
   * Locale returned for traditional Chinese.
   */
  public static final Locale CHINESE_LOCALE = Locale.TRADITIONAL_CHINESE;

  /**
   * Maps a console locale to the locale used by IDM for the Chinese variants.
   *
   * @param locale webapp locale from the console
   * @return Mapped locale for IDM
   */
  public static Locale getCorrectedLocale(Locale locale) {
    // if the supplied locale is traditional chinese
    if ((locale.getLanguage().equals(new Locale("zh").getLanguage()) && locale.getScript().equalsIgnoreCase("hant"))) {
      return CHINESE_LOCALE;
    }
    // if the supplied locale is simplified chinese is it auto or singapore
    else if (locale.getLanguage().equals(new Locale("zh").getLanguage()) &&
        (locale.getCountry().equalsIgnoreCase("hans") ||
            locale.getCountry().equalsIgnoreCase("SG") ||
            locale.getCountry().isEmpty())
    ) {
      // Example: "zh" with no country, "zh_SG" or a country of "hans" all become zh_CN. "zh_TW"
      // without the Hant script is returned unchanged. A null locale throws NullPointerException.
      return new Locale("zh", "CN");
    }
    return locale;
  }

  /**
   * Sets the trusted parameters in inputParameters. Also filters out all the
   * protected inputs as per {@link IdpAdapter}
   */
  public static void handleTrustedInput(@Nonnull final String tenantId, @Nonnull final HttpServletRequest httpServletRequest,
      @Nonnull final IdpAdapter idpAdapter, @Nonnull final Map<String, String> adapterConfiguration,
      @Nonnull final Map<String, String> inputParameters, @Nullable final Map<String, String> trustedInput, final @Nonnull String adapterName)
      throws AuthAdapterConfigException {
    AuthnAdapterResponse inputDescription;
    try {
      inputDescription = idpAdapter.getInputParameters(tenantId, httpServletRequest, adapterConfiguration);
      // A null description, or an adapter that throws UnsupportedOperationException, leaves
      // inputParameters unfiltered.
      if (inputDescription != null) {
        for (ConfigAttribute ca : inputDescription.getConfigAttributes()) {
          if (ca.isProtected())
            inputParameters.remove(ca.getName());
        }
      }
    } catch (UnsupportedOperationException e) {
      // adapter does not support getInputParameters() - ignore exception
      logger.debug("getInputParameters not implemented for: " + adapterName);
    }

    // Add trusted input after filtering out protected input.
    if (trustedInput != null) {
      // Runs after protected names are removed, so values given for them can only come from
      // trustedInput. Trusted values overwrite same-named inputs, and the map is then emptied so a
      // second call adds nothing.
      inputParameters.putAll(trustedInput);
      // Clear trusted input.
      trustedInput.clear();
    }
  }

  /**
   * Add query parameters to callback URL. Only the context path is prepended
   * if there are no query parameters to add.
   *
   * @param httpServletRequest    Http request.
   * @param callbackUrl           Callback URL.
   * @param queryParamsToAddToUrl Query parameters that will be added to callback URL.
   * @return Callback URL with additional query parameters.
   */
  public static String addQueryParamsToCallbackUrl(@Nonnull final HttpServletRequest httpServletRequest, @Nonnull final String callbackUrl,
      @Nonnull final Map<String, String> queryParamsToAddToUrl) {
    // The context path is always prepended. Example: "/app" + "/cb?a=1" with {b="c d"} gives
    // "/app/cb?a=1&b=c+d".
    final StringBuilder callbackUrlStringBuilder = new StringBuilder(httpServletRequest.getContextPath()).append(callbackUrl);
    if (CollectionUtils.isEmpty(queryParamsToAddToUrl)) {
      return callbackUrlStringBuilder.toString();
    }

    // Check if there are query parameters already.
    if (StringUtils.contains(callbackUrl, '?')) {
      // Query parameters are concatenated with ampersand(&).
      // This check is not foolproof as it does not deal with valid parameters present in name or values.
      if (!StringUtils.endsWith(callbackUrl, "?")) {
        callbackUrlStringBuilder.append('&');
      }
    } else {
      // "/cb" gets "?", "/cb?a=1" gets "&", and "/cb?" gets nothing more.
      callbackUrlStringBuilder.append('?');
    }

    for (Entry<String, String> queryParamToAdd : queryParamsToAddToUrl.entrySet()) {
      if (ArrayUtils.contains(IdpAdapter.RESERVED_QUERY_PARAM_NAMESPACES_FOR_AUTH_BROKER, queryParamToAdd.getKey())) {
        // A reserved key aborts the whole call and discards everything built so far.
        throw new IllegalArgumentException("Auth broker reserved query param namespace: " + callbackUrl);
      }
      if (!StringUtils.endsWith(callbackUrlStringBuilder, "&") && !StringUtils.endsWith(callbackUrlStringBuilder, "?")) {
        callbackUrlStringBuilder.append('&');
      }
      try {
        callbackUrlStringBuilder.append(URLEncoder.encode(queryParamToAdd.getKey(), "UTF-8"));
        // A blank value emits the key alone, e.g. {x=""} adds "x" with no "=".
        if (StringUtils.isNotBlank(queryParamToAdd.getValue())) {
          callbackUrlStringBuilder.append('=');
          callbackUrlStringBuilder.append(URLEncoder.encode(queryParamToAdd.getValue(), "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {
        // The JVM always supports UTF-8, so this is not expected to be reached.
        throw new RuntimeException(e);
      }
    }
    return callbackUrlStringBuilder.toString();
  }
}
