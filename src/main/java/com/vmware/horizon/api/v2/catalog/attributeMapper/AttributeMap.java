package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An AttributeMap is a recursive structure that is used associate sent SAML
 * attribute names to the attribute names that appear on the final user profile
 * object.
 */
public class AttributeMap {

  // true if this attribute can contain multiple attribute values.
  boolean multiValue;

  // A set of transforms that are applied to the asserted value to result in the
  // final SAML asserted attribute.
  @Nonnull
  List<AttributeTransform> transforms;

  // An optional nested list of maps. The nested list contains 0 or more maps
  // that will be matched against the child values of the current attribute.
  // Each map is matched against 0, 1 or more children. Each map within the list
  // should have a name that maps to a corresponding name in another list of
  // maps.
  @Nullable
  List<Map<String, AttributeMap>> children;

  // An optional comment string that does not influence behavior but may provide
  // details that are pertinent or useful for explaining the purpose and
  // evaluation details of this attribute map.
  @Nullable
  String comment;

  /**
   * Free-form reference data; nothing in this class reads it.
   */
  @Nullable
  String metadata;

  /**
   * Leaves multiValue false and children, comment and metadata null; only transforms starts as an
   * empty list, so it is never null here.
   */
  public AttributeMap() {
    this.transforms = new ArrayList<AttributeTransform>();
  }

  public AttributeMap(boolean multiValue, List<AttributeTransform> transforms,
      String comment) {
    // Same as the full constructor with metadata left null.
    this(multiValue, transforms, comment, null);
  }

  public AttributeMap(@JsonProperty("multiValue") boolean multiValue,
      @Nullable @JsonProperty("transforms") List<AttributeTransform> transforms,
      @Nullable @JsonProperty("comment") String comment,
      @Nullable @JsonProperty("metadata") String metadata) {
    this.multiValue = multiValue;
    // A null transform list becomes an empty one, so callers can iterate without a null check. A
    // given list is kept as is, not copied.
    this.transforms = (transforms != null) ? transforms
        : new ArrayList<AttributeTransform>();
    this.comment = comment;
    this.metadata = metadata;
  }

  public boolean isMultiValue() {
    return multiValue;
  }

  public void setMultiValue(boolean multiValue) {
    this.multiValue = multiValue;
  }

  /**
   * Returns the stored list itself, so edits to it change this map.
   */
  public List<AttributeTransform> getTransforms() {
    return transforms;
  }

  public void setTransforms(List<AttributeTransform> transforms) {
    this.transforms = transforms;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  /**
   * Get the list of nested attribute maps. If present, then each map is
   * matched against a nested list of attributes in the originating user
   * profile. Each map within the list is matched against 0, 1+ child
   * attributes. If more than 1 child attribute matches a map, then the
   * attribute will be replicated under each matching container in the final
   * user profile. If no children match, then the attribute (map) is ignored.
   * 
   * @return the nested attribute maps, or null if there are none
   */
  @Nullable
  public List<Map<String, AttributeMap>> getChildren() {
    return children;
  }

  /**
   * Sets the list of nested attribute maps. If present, then each map is
   * matched against a nested list of attributes in the originating user
   * profile. Each map within the list is matched against 0, 1+ child
   * attributes. If more than 1 child attribute matches a map, then the
   * attribute will be replicated under each matching container in the final
   * user profile. If no children match, then the attribute (map) is ignored.
   */
  public void setChildren(@Nullable List<Map<String, AttributeMap>> children) {
    // No constructor sets children, so it stays null until this setter runs. A null list means
    // there are no nested maps.
    this.children = children;
  }
}
