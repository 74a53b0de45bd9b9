/*
 * Subclass of Attribute that adds no fields or behaviour; both constructors only delegate to the
 * parent.
 */
package com.vmware.horizon.authAdapter;

import java.util.List;

public class SamlAttribute extends Attribute {
  public SamlAttribute() {
  }

  public SamlAttribute(String name, List<String> values, boolean encrypted) {
    super(name, values, encrypted);
  }
}
