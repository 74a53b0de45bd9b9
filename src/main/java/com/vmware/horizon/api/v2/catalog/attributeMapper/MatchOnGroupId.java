package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A type of matching condition, based on a matching group ID.
 */
public class MatchOnGroupId extends MatchingCondition {

  /**
   * Primitive int, so if JSON leaves out groupId, Jackson normally sets 0 instead of null.
   */
  final int groupId;

  @JsonCreator
  public MatchOnGroupId(@JsonProperty("groupId") int groupId) {
    this.groupId = groupId;
  }

  public int getGroupId() {
    return groupId;
  }
}
