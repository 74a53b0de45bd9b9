/*
 * Stands in for the SecurID service with scripted behaviour keyed by username. processCode first
 * looks for a pending session for the user. With none, processAuth matches the code against the
 * fixed constants and may store a NEXT_TOKEN or COLLECT_PIN result as a session. With one, the
 * matching follow-up handler removes the session and checks the reply. getSession creates the
 * session map on first use, and getLatestResult reads the same map. The configuration, node-secret
 * and file methods do nothing.
 */
package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.base.Preconditions;
import com.rsa.authagent.authapi.AuthSessionFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * This class provides the same interface as {@link SecurIDService} with simple mock logic for unit
 * tests.
 */
public class MockSecurIDService implements ISecurIDService {

  /**
   * Tokencode part of a passcode. processAuth accepts it only after PIN_USER_SELECTED or
   * PIN_SYSTEM_GENERATED, so both "1234000000" and "4312000000" give SUCCESS.
   */
  public static final String SUCCESS_TOKEN = "000000";
  /**
   * With a PIN prefix, such as "1234000001", this opens a NEXT_TOKEN session. The user's next call
   * must then send NEXTTOKEN_RESPONSE on its own.
   */
  public final static String NEXTTOKEN_TRIGGER = "000001";
  public final static String NEXTTOKEN_RESPONSE = "000002";
  /**
   * Matched as the whole code, with no PIN prefix.
   */
  public final static String COLLECT_PIN_TRIGGER = "000003";

  /**
   * Default PIN and length limits for the alphanumeric COLLECT_PIN case. DEFAULT_PIN has 8
   * characters, which is the upper limit.
   */
  public static final String DEFAULT_PIN = "1234abcd";
  public static final int MIN_PIN_LENGTH = 4;
  public static final int MAX_PIN_LENGTH = 8;
  /**
   * Sent as the whole code, this returns DISPLAY_PIN carrying PIN_SYSTEM_GENERATED as its data,
   * and no session is stored.
   */
  public static final String DISPLAY_TRIGGER = "000004";
  /**
   * The only new PIN that processSetPIN accepts.
   */
  public static final String PIN_USER_SELECTED = "1234";
  public static final String PIN_SYSTEM_GENERATED = "4312";
  public static final String BAD_USERNAME = "THIS_IS_A_BAD_USERNAME";
  public static final String BAD_PIN = "THIS_IS_A_BAD_PIN";

  /**
   * Triggers a numeric-only COLLECT_PIN with limits of 6 to 7. Its 7-digit default sits at the
   * upper limit.
   */
  public final static String COLLECT_TRIGGER_LONG_NUMBER = "000005";
  public static final String DEFAULT_PIN_LONG_NUMBER = "1234567";
  public static final int MIN_PIN_LENGTH_LONG_NUMBER = 6;
  public static final int MAX_PIN_LENGTH_LONG_NUMBER = 7;

  AuthSessionFactory api;
  /**
   * Pending result for each username. It stays null until the first getSession call.
   */
  HashMap<String, SecurIDUserSession> userSessionByUsername;


  @Override
  public void configure(String tenantName, SecurIDConfig securIDConfig)
      throws SecurIDException {
    // no actions required
  }

  @Override
  public void clearNodeSecret(String domain) {
    // no actions required
  }

  @Override
  public SecurIDResult processCode(String domain, String username, String code) {
    // getSession also creates the map, which processAuth and clearSession later use.
    SecurIDUserSession userSession = getSession(username);
    if (null == userSession) {
      return processAuth(username, code);
    } else if (SecurIDResult.Code.NEXT_TOKEN.equals(userSession.getResult().getCode())) {
      return processNextToken(username, code);
    } else if (SecurIDResult.Code.COLLECT_PIN.equals(userSession.getResult().getCode())) {
      return processSetPIN(username, code);
    }
    // A stored session whose code is neither NEXT_TOKEN nor COLLECT_PIN ends up here and stays in
    // the map.
    return new SecurIDResult(SecurIDResult.Code.FAIL, "General error");
  }

  @Override
  public boolean detectNodeSecret(String domain) {
    return false;
  }

  /**
   * The domain plays no part. The username check runs first, so BAD_USERNAME fails even with a
   * valid code.
   */
  private SecurIDResult processAuth(String username, String code) {
    // check username OR CheckUsername error
    if (BAD_USERNAME.equals(username)) {
      return new SecurIDResult(SecurIDResult.Code.FAIL, "Invalid username");
    }

    if ((PIN_USER_SELECTED + SUCCESS_TOKEN).equals(code) ||
        (PIN_SYSTEM_GENERATED + SUCCESS_TOKEN).equals(code)) {
      return new SecurIDResult(SecurIDResult.Code.SUCCESS, "");
    } else if ((PIN_USER_SELECTED + NEXTTOKEN_TRIGGER).equals(code) ||
        (PIN_SYSTEM_GENERATED + NEXTTOKEN_TRIGGER).equals(code)) {
      SecurIDResult result = new SecurIDResult(SecurIDResult.Code.NEXT_TOKEN, "");
      // Stored so that the user's next processCode call goes to processNextToken.
      userSessionByUsername.put(username, new SecurIDUserSession(result, null));
      return result;
    } else if (DISPLAY_TRIGGER.equals(code)) {
      return new SecurIDResult(SecurIDResult.Code.DISPLAY_PIN, PIN_SYSTEM_GENERATED);
    } else if (COLLECT_PIN_TRIGGER.equals(code)) {
      SecurIDPinCriteria pinCriteria = new SecurIDPinCriteria();
      pinCriteria.setMinLength(MIN_PIN_LENGTH);
      pinCriteria.setMaxLength(MAX_PIN_LENGTH);
      pinCriteria.setAlphaNumerical(true);
      pinCriteria.setDefaultPin(DEFAULT_PIN);
      SecurIDResult result = new SecurIDResult(SecurIDResult.Code.COLLECT_PIN, "", pinCriteria);
      userSessionByUsername.put(username, new SecurIDUserSession(result, null));
      return result;
    } else if (COLLECT_TRIGGER_LONG_NUMBER.equals(code)) {
      SecurIDPinCriteria pinCriteria = new SecurIDPinCriteria();
      // set it so minLength different than maxLength so we can test the paths
      pinCriteria.setMinLength(MIN_PIN_LENGTH_LONG_NUMBER);
      pinCriteria.setMaxLength(MAX_PIN_LENGTH_LONG_NUMBER);
      pinCriteria.setAlphaNumerical(false);
      pinCriteria.setDefaultPin(DEFAULT_PIN_LONG_NUMBER);
      SecurIDResult result = new SecurIDResult(SecurIDResult.Code.COLLECT_PIN, "", pinCriteria);
      userSessionByUsername.put(username, new SecurIDUserSession(result, null));
      return result;
    }
    return new SecurIDResult(SecurIDResult.Code.FAIL, "Authentication error");

  }

  private SecurIDResult processSetPIN(String username, String code) {
    // The session is removed before the check, so a wrong PIN ends the exchange and the next call
    // starts again at processAuth.
    clearSession(username);
    if (PIN_USER_SELECTED.equals(code)) {
      return new SecurIDResult(SecurIDResult.Code.SET_PIN_SUCCESS, code);
    }
    return new SecurIDResult(SecurIDResult.Code.FAIL, "PIN error");
  }

  private SecurIDResult processNextToken(String username, String code) {
    // As in processSetPIN, any reply, right or wrong, closes the session.
    clearSession(username);
    if (NEXTTOKEN_RESPONSE.equals(code)) {
      return new SecurIDResult(SecurIDResult.Code.SUCCESS, "");
    }
    return new SecurIDResult(SecurIDResult.Code.FAIL, "Next token error");
  }

  private SecurIDUserSession getSession(String username) {
    if (null == userSessionByUsername) {
      userSessionByUsername = new HashMap<>();
    }

    return userSessionByUsername.get(username);
  }

  private void clearSession(String username) {
    userSessionByUsername.remove(username);
  }


  /**
   * No server is modelled, so callers receive null.
   */
  @Override public InetAddress getFirstServer() throws SecurIDException {
    return null;
  }

  @Override public void verifyConfiguration() throws SecurIDException {

  }

  @Override
  public SecurIDService.ValidationCode validateCode(SecurIDResult verifyRslt,
                                                    @Nonnull String code) {
    Preconditions.checkNotNull(code);
    SecurIDService.ValidationCode validationCode = SecurIDService.ValidationCode.SUCCESS;
    // Only a COLLECT_PIN result leads to a PIN check. A null result or any other code gives
    // SUCCESS.
    if (null != verifyRslt
        && SecurIDResult.Code.COLLECT_PIN.equals(verifyRslt.getCode())) {
      validationCode = SecurIDService.validatePIN(verifyRslt, code);
    }
    return validationCode;
  }

  @Override
  public SecurIDResult getLatestResult(String domain, String username) {
    SecurIDUserSession userSession = getSession(username);

    // Non-null only between a NEXT_TOKEN or COLLECT_PIN reply and the user's next processCode
    // call.
    return (null == userSession) ? null : userSession.getResult();
  }

  @Override
  public void createNewSdoptsRecFile(@Nonnull String configFilepath, SecurIDConfig securIDConfig)
      throws IOException {
    // no behavior demonstrated.  This is a mock implementation
  }
}
