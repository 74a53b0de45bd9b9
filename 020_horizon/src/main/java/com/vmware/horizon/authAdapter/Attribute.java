package com.vmware.horizon.authAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, possibly many-valued attribute an adapter returns with its response; encrypted marks
 * the ones to be sent encrypted in the SAML assertion.
 */
public class Attribute {
  private String name;
  private List<String> values = new ArrayList<>();
  private boolean encrypted;

  public Attribute() {
  }

  public Attribute(String name, List<String> values, boolean encrypted) {
    this.name = name;
    this.values = values;
    this.encrypted = encrypted;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<String> getValues() {
    return values;
  }

  public void setValues(List<String> values) {
    this.values = values;
  }

  public boolean isEncrypted() {
    return encrypted;
  }

  public void setEncrypted(boolean encrypted) {
    this.encrypted = encrypted;
  }
}
