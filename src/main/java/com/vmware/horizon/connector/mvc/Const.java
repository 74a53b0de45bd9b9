package com.vmware.horizon.connector.mvc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class defines constants that are common to all other classes.
 * These are mainly the URLs used by controllers.
 *
 */
public final class Const {

  public static final String PASSWORD_PLACEHOLDER =
    "_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_";
  public static final String VIEW_METADATA = "/SAML/metadata/sp.xml";

  /**
   * Regex syntactically invalid input which should be rejected
   */
  public static final String[] ILLEGAL_REGEX_CHARACTERS = { "*", "^", "(",
    ")", "?", "!", "$" };
  /**
   * This is built once at class load from the array, giving "...filter values: *, ^, (, ), ?, !,
   * $". Editing the array changes the message too.
   */
  public static final String ILLEGAL_REGEX_MESSAGE =
    "Regex wildcard characters are not allowed in filter values: "
      + StringUtils.join(ILLEGAL_REGEX_CHARACTERS, ", ");
  /**
   * (?i) makes matching case-insensitive, and (?u) extends that case folding from ASCII to
   * Unicode.
   */
  public static final String CASE_INSENSITIVE_UNICODE_PREFIX = "(?i)(?u)";

  /**
   * API Constants
   */
  public static final String API_BASE_URL = "API/1.0/REST/";
  public static final String APPLICATION_JSON = "application/json";
  public static final String MEDIA_TYPE = "application/json";
  public static final String UTF8_ENC = "UTF-8";
  public static final String SLASH_DELIMITER = "/";
  public static final String DOT_DELIMITER = ".";

  public static final String SPRING_API_BASE_URL = "manager/api/";
  public static final String JERSEY_API_BASE_URL = "jersey/manager/api/";
  public static final String CATALOG_ITEMS_URL = "catalogitems";
  public static final String LABELS_URL = "labels";
  public static final String LABEL_URL = "label";
  public static final String LABELER_URL = "labeler";
  public static final String SAAS_CONTEXT = "SAAS";

  // Some default values.
  public static final String SP_METADATA_URL = "/SAAS/API/1.0/GET/metadata/sp.xml";

  // Seconds and millis
  public static final long SECOND_MS = 1000;
  // Schedulers
  public static final long HOURLY_MS = 1000 * 60 * 60;
  /**
   * The product is computed in int before widening to long: 15*60*1000 = 900,000. Int-only
   * products must stay below 2,147,483,647.
   */
  public static final long FIFTEEN_MINS_MS = 15 * 60 * 1000;
  /**
   * HOURLY_MS is long, so this and WEEKLY_MS are computed in long: 86,400,000 and 604,800,000.
   */
  public static final long DAILY_MS = HOURLY_MS * 24;
  public static final long WEEKLY_MS = DAILY_MS * 7;

  /**
   * Representation of default attributes in Active Directory.
   *
   */
  static public enum DefaultAttributeNamesInAd {
    /**
     * Constant names are used through name() as exact directory attribute names, so renaming a
     * constant changes the mapped key or value.
     */
    sAMAccountName, name, mail, telephoneNumber, givenName, sn, st, company, title, employeeID, division, department, userAccountControl,
    userPrincipalName, objectGUID, distinguishedName, canonicalName, thumbnailPhoto
  };

  /**
   * Representation of default attributes in Service.
   *
   */
  static public enum DefaultAttributeNamesInService {
    email, firstName, lastName, userName, phone, disabled
  };

  /**
   * Representation of default extended attributes
   * that could not be set in IPC.
   *
   */
  static public enum DefaultExtendedAttributeNamesInService {
    userPrincipalName, domain, userPhotoChecksum
  };

  /**
   * Representation of user attributes in Service.
   *
   */
  static public enum ExtendedAttributeNamesInService {
    middleName, initials, displayName, address, state,
    zipCode, company, title, employeeId, division, department,
    manager, roles
  };

  /**
   * Representation of default IdP attributes in Service.
   *
   */
  static public enum DefaultIdpAttributeNamesInService {
    Email, FirstName, LastName, UserName, Phone
  };

  /**
   * Representation of default attributes in group Service.
   *
   */
  static public enum GroupAttributeNames {
    groupName, description, groupEmail, distinguishedName, memberOf, domain
  };

  static public enum AuthenticationAdapterNames {
    kerberos
  };

  static public final int SECURE_PORT = 8443;

  static public final String BASE_SERVLET_CONTEXT = "/hc";

  /**
   * Default Mapping between Horizon and AD attributes,
   * Horizon: AD
   *
   */
  static public Map<String, String> getDefaultHorizonToAdAttributeMapping() {
    final Map<String, String> adAttributeMap = new HashMap<String, String>();
    // Keys are service names and values are AD names, for example email -> mail. A new HashMap is
    // built on each call, so callers may modify it.
    adAttributeMap.put(DefaultAttributeNamesInService.email.name(), DefaultAttributeNamesInAd.mail.name());
    adAttributeMap.put(DefaultAttributeNamesInService.firstName.name(), DefaultAttributeNamesInAd.givenName.name());
    adAttributeMap.put(DefaultAttributeNamesInService.lastName.name(), DefaultAttributeNamesInAd.sn.name());
    adAttributeMap.put(DefaultAttributeNamesInService.userName.name(), DefaultAttributeNamesInAd.sAMAccountName.name());
    adAttributeMap.put(DefaultAttributeNamesInService.phone.name(), DefaultAttributeNamesInAd.telephoneNumber.name());
    adAttributeMap.put(DefaultAttributeNamesInService.disabled.name(), DefaultAttributeNamesInAd.userAccountControl.name());
    return adAttributeMap;
  }

  static public Map<String, String> getDefaultExtendedHorizonToAdAttributeMapping() {
    final Map<String, String> adAttributeMap = new HashMap<String, String>();
    // The direction is reversed here: keys are AD names and values are service names.
    // distinguishedName maps to itself.
    adAttributeMap.put(DefaultAttributeNamesInAd.userPrincipalName.name(), DefaultExtendedAttributeNamesInService.userPrincipalName.name());
    adAttributeMap.put(DefaultAttributeNamesInAd.canonicalName.name(), DefaultExtendedAttributeNamesInService.domain.name());
    adAttributeMap.put(DefaultAttributeNamesInAd.distinguishedName.name(), DefaultAttributeNamesInAd.distinguishedName.name());
    return adAttributeMap;
  }

  /**
   * Representation of the constant for the SHA-256 message digest algorithm.
   */
  static public final String SHA_256 = "SHA-256";

  /**
   * Default Mapping between Horizon and IdP attributes,
   * Horizon: IdP
   *
   */
  static public Map<String, String> getIdpAttributesMappings() {
    // Keys are service names and values are IdP names, for example firstName -> FirstName.
    final Map<String, String> idpHorizonAttributeMap = new HashMap<String, String>();
    idpHorizonAttributeMap.put(DefaultAttributeNamesInService.email.name(), DefaultIdpAttributeNamesInService.Email.name());
    idpHorizonAttributeMap.put(DefaultAttributeNamesInService.firstName.name(), DefaultIdpAttributeNamesInService.FirstName.name());
    idpHorizonAttributeMap.put(DefaultAttributeNamesInService.lastName.name(), DefaultIdpAttributeNamesInService.LastName.name());
    idpHorizonAttributeMap.put(DefaultAttributeNamesInService.userName.name(), DefaultIdpAttributeNamesInService.UserName.name());
    idpHorizonAttributeMap.put(DefaultAttributeNamesInService.phone.name(), DefaultIdpAttributeNamesInService.Phone.name());
    return idpHorizonAttributeMap;
  }

  /**
   * @return the required attributes
   */
  public static List<String> getRequiredUserAttributes() {
    // A new list is returned on each call, and userName is the only required attribute.
    // isRequiredAttribute is therefore a case-sensitive match against "userName".
    final List<String> result = new ArrayList<String>();
    result.add(DefaultAttributeNamesInService.userName.name());
    return result;
  }

  public static boolean isRequiredAttribute(String name) {
    return getRequiredUserAttributes().contains(name);
  }

  /**
   * Maximum length for string input for Server_Configuration securid.
   */
  public static final int MAX_SERVER_CONFIG_SECURID = 8192;

  /**
   * Maximum length for string input for Node_Secret securid.
   */
  public static final int MAX_NODE_SECRET_SECURID = 8192;

  /**
   * Utility class has a hidden constructor.
   */
  private Const() { };
}
