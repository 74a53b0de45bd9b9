package com.vmware.horizon.rest.entity;

/**
 * Enum with zero based int values.
 */
public enum CalloutOperation implements NumericalEnum {
  activation(0),
  deactivation(1);

  private final int id;

  /**
   * Ids are fixed per constant, so reordering the constants leaves getIntValue unchanged.
   */
  CalloutOperation(int id) {
    this.id = id;
  }

  @Override
  public int getIntValue() {
    return id;
  }


}
