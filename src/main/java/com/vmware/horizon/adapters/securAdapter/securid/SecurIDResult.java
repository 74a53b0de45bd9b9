package com.vmware.horizon.adapters.securAdapter.securid;

/**
 * Mutable outcome of one SecurID step. The code tells how data and pinCriteria are to be read.
 */
public final class SecurIDResult {

  /**
   * Result code for RSA SecurID processing.
   */
  public enum Code {
    /**
     * Authentication was successfult.
     */
    SUCCESS,

    /**
     * Authentication failed.
     */
    FAIL,

    /**
     * The next tokencode is required.
     */
    NEXT_TOKEN,

    /**
     * User may set SecurID PIN with validation criteria
     * see SecurIDPinCriteria to get validation data
     * for user's Pin choice if needed.
     */
    COLLECT_PIN,

    /**
     * User must use SystemGeneratedPin value provided.
     */
    DISPLAY_PIN,
    
    /**
     * User has successfully set his PIN 
     * and authentication was successful.
     */
    SET_PIN_SUCCESS
  }

  private Code code;
  /**
   * Holds a message for FAIL. It holds the system PIN for DISPLAY_PIN, and in the mock the chosen
   * PIN for SET_PIN_SUCCESS.
   */
  private String data;
  /**
   * Null unless set by the three-argument constructor or setPinCriteria; it is filled only for
   * COLLECT_PIN results.
   */
  private SecurIDPinCriteria pinCriteria;

  /**
   * Leaves every field null, so getCode can return null until setCode is called.
   */
  public SecurIDResult() {

  }
  public SecurIDResult(Code code, String data) {
    this.code = code;
    this.data = data;
  }

  public SecurIDResult(Code code, String data, SecurIDPinCriteria pinCriteria) {
    this.code = code;
    this.data = data;
    this.pinCriteria = pinCriteria;
  }

  /**
   * Get outcome code for RSA SecurID processing.
   *
   * @return Code outcome of RSA SecurID processing.
   */
  public Code getCode() {
    return code;
  }

  /**
   *  Get result data.
   *
   *  @return String representing system generated PIN
   *  if code returned is SecurIDResult.Code.DISPLAY_PIN.
   */
  public String getData() {
    return data;
  }
  
  /**
   * Get PIN criteria.
   * See SecurIDPinCriteria to get validation data
   * if code is COLLECT_PIN.
   *
   * @return SecurIDPinCriteria if code is COLLECT_PIN.
   */
  public SecurIDPinCriteria getPinCriteria() {
    return pinCriteria;
  }

  public void setCode(Code code) {
    this.code = code;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setPinCriteria(SecurIDPinCriteria type) {
    this.pinCriteria = type;
  }
}
