package com.vmware.horizon.catalog.model.anyapp;

import java.io.Serializable;

/**
 * Specifies the supported format of configuration attribute value
 */
public enum ConfigAttributeType implements Serializable {
  /**
   * Enums serialize by constant name, so renaming a constant changes its serialized form.
   */
  TEXT,
  URL,
  NAME_VAL_PAIR
}
