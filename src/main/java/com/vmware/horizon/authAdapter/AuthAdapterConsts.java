/*
 * Holds the shared constants for authentication plugins: configuration key names, the default
 * strings "true" and "false", Boolean flags that let an argument list read as REQUIRED or
 * NOT_SENSITIVE instead of a bare true or false, null sentinels, and the AW_ keys for the
 * external-access-token settings. Every member is a public static final constant, so the class has
 * no behavior of its own.
 */
package com.vmware.horizon.authAdapter;

import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants used across authentication plugins
 */
public class AuthAdapterConsts {

  public static final String ENABLED = "enabled";
  public static final String TENANT_STATE = "tenantState";
  public static final String USERNAME_TEXTFIELD_READONLY = "userNameTextFieldReadonly";
  public static final String DEFAULT_TRUE = "true";
  public static final String DEFAULT_FALSE = "false";
  public static final String TENANT_SIGNING_CERT = "_tenantSigningCert";
  public static final String EXTERNAL_ACCESS_TOKEN = "externalAccessToken";
  public static final String IDM_TENANT_NAME = "idmTenantName";
  public static final String EMPTY = "";
  /**
   * Boxed Boolean flags come in true/false pairs, and each pair names the two values of one
   * setting.
   */
  public static final Boolean REQUIRED = true;
  public static final Boolean NOT_REQUIRED = false;
  public static final Boolean IS_SENSITIVE = true;
  public static final Boolean NOT_SENSITIVE = false;
  public static final Boolean READONLY = true;
  public static final Boolean NOT_READONLY = false;
  /**
   * NO_IMAGE and NO_CALLBACK are plain nulls, so passing either one hands the receiver null rather
   * than an object.
   */
  public static final String NO_IMAGE = null;
  public static final AuthAdapterValidateTypeCallback NO_CALLBACK = null;
  /**
   * This is one ArrayList instance shared by every reference to the constant, so it stands for an
   * empty option list only while nothing is added to it.
   */
  public static final List<Pair<String, String>> NO_OPTIONS = new ArrayList<Pair<String, String>>();

  public static final String AIRWATCH_EAT_AUTH_ADAPTER_CTX = "urn:vmware:names:ac:classes:AirWatchExtAccessTokenAuth";

  public static final String AIRWATCH_EXT_ACCESS_TOKEN_AUTH_METHOD_NAME = "identityProvider.embedded.authMethod.airwatchExternalAccessToken";
  public static final String AW_API_KEY = "apiKey";
  public static final String AW_USER_API_KEY = "userApiKey";
  public static final String AW_API_ENDPOINT = "apiEndpoint";
  public static final String AW_API_CERT = "apiCertificate";
  public static final String AW_API_CERT_PWD = "apiCertificatePassword";
  public static final String AW_API_GROUP_ID = "apiGroupId";
  public static final String AW_EXT_ACCESS_TOKEN_LIFETIME_SECONDS = "extAccessTokenLifetimeSeconds";
  public static final String AW_MDM_UDID = "mdmUdid";
  public static final String AW_APP_BUNDLE_ID = "bundleId";
}
