package com.vmware.horizon.authAdapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named, multi-valued attribute passed between an adapter and its caller: configuration read
 * from the data store, or attributes an adapter returns after authentication. Encrypted tells
 * that the values are stored encrypted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attribute implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;

  private List<String> values = new ArrayList<String>();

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
