/*
 * Holds login form values: credentials, browser capability flags, an attempt count, a destination,
 * and whether to issue a token. The three boolean flags start true, so a new instance reports true
 * for them unless a setter clears them.
 */
package com.vmware.horizon.rest.entity;

/**
 * Simple login entity.
 */
public class Login {
  private String username;
  private String password;
  private boolean areCookiesEnabled = true;
  private boolean isJavascriptEnabled = true;
  /**
   * Boxed, so attempts stays null until it is set.
   */
  private Integer attempts;
  private String dest;
  private boolean issueToken = true;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Uses a get prefix for a boolean, unlike isJavascriptEnabled and isIssueToken.
   */
  public boolean getAreCookiesEnabled() {
    return this.areCookiesEnabled;
  }

  public void setAreCookiesEnabled(boolean areCookiesEnabled) {
    this.areCookiesEnabled = areCookiesEnabled;
  }

  public boolean isJavascriptEnabled() {
    return this.isJavascriptEnabled;
  }

  public void setJavascriptEnabled(boolean javascriptEnabled) {
    this.isJavascriptEnabled = javascriptEnabled;
  }

  public Integer getAttempts() {
    return this.attempts;
  }

  public void setAttempts(Integer attempts) {
    this.attempts = attempts;
  }

  public String getDest() {
    return this.dest;
  }

  public void setDest(String dest) {
    this.dest = dest;
  }

  public boolean isIssueToken() {
    return issueToken;
  }

  public void setIssueToken(boolean issueToken) {
    this.issueToken = issueToken;
  }
}
