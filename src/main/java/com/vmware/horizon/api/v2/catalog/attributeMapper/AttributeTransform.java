package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An AttributeTransform defines a transform of a single upstream asserting
 * entity attribute (or environmental value) into a single value for a
 * downstream attribute. Transformations also have an associated matching
 * condition (e.g. the transform is only used when the user has have a certain
 * asserted attribute value (i.e. they are a member of an OU or they have some
 * specific attribute useful in the template's evaluation). This lets authors
 * perform complex logic applied to originating asserted values.
 */
public class AttributeTransform {

  // The matching condition identifies which user's the external IDP asserted
  // value will be applied to.
  @Nonnull
  final MatchingCondition matchingCondition;

  // The constituent expression that defines the transform to take place to the
  // external IDP asserted value.
  @Nonnull
  final TransformExpression expression;

  // Reference metadata used for maintaining or managing definitions.
  @Nullable
  final String metadata;

  /**
   * Convenience form with no metadata; the same null checks apply.
   */
  public AttributeTransform(MatchingCondition matchingCondition,
      TransformExpression expression) {
    this(matchingCondition, expression, null);
  }

  @JsonCreator
  public AttributeTransform(
      @Nonnull @JsonProperty("matchingCondition") MatchingCondition matchingCondition,
      @Nonnull @JsonProperty("expression") TransformExpression expression,
      @Nullable @JsonProperty("metadata") String metadata) {
    // Guava throws NullPointerException with these messages, so a transform missing its condition
    // or expression, from Java or from JSON, fails at construction.
    Preconditions.checkNotNull(matchingCondition,
        "Cannot create an AttributeTransform without it's matching condition.");
    Preconditions.checkNotNull(expression,
        "Cannot create an AttributeTransform without it's expression.");
    // All fields are final, so a transform cannot change once built; only metadata may be null.
    this.matchingCondition = matchingCondition;
    this.expression = expression;
    this.metadata = metadata;
  }

  public MatchingCondition getMatchingCondition() {
    return matchingCondition;
  }

  public TransformExpression getExpression() {
    return expression;
  }

  public String getMetadata() {
    return metadata;
  }
}
