package com.vmware.horizon.adapters.securAdapter.securid;

/**
 * Use this class with SecurIDResult to hold PIN criteria
 * information.
 */
public final class SecurIDPinCriteria {

  /**
   * No consistency checks are made. Minimum may exceed maximum, and defaults are 0, 0, null and
   * false until set.
   */
  private int minLength;
  private int maxLength;
  private String defaultPin;
  private boolean isAlphaNumerical;

  public SecurIDPinCriteria() {
  }

  /**
   * SecurID PIN min length.
   *
   * @return int SecurID PIN min length
   */
  public int getMinLength() {
    return minLength;
  }

  /**
   * SecurID PIN max length.
   *
   * @return int SecurID PIN max length
   */
  public int getMaxLength() {
    return maxLength;
  }
  
  /**
   * SecurID default PIN.
   *
   * @return String SecurID default PIN.
   */
  public String getDefaultPin() {
    return defaultPin;
  }
  
  /**
   *  Flag to signal whether SecurID PIN is Alpha Numerical, 
   *  true if Alphanumerical, false if numerical only.
   *
   *  @return boolean signalling Alphanumerical or num only PIN.
   */
  public boolean isAlphaNumerical() {
    return isAlphaNumerical;
  }
  
  /**
   * Instances are mutable and are held by reference by the SecurIDResult they are passed to, so
   * later changes show through that result.
   */
  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setMinLength(int minLength) {
    this.minLength = minLength;
  }

  public void setDefaultPin(String defaultPin) {
    this.defaultPin = defaultPin;
  }

  public void setAlphaNumerical(boolean alphaNumerical) {
    isAlphaNumerical = alphaNumerical;
  }
}
