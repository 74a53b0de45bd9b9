package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

// A text expression that defines some transformation on the asserted upstream
// entity value.
public class TransformExpression {

  /**
   * The expression text, read according to the language field.
   */
  @Nonnull
  final String expression;
  @Nonnull
  final ExpressionLanguages language;

  @Nullable
  final String metadata;
  
  /**
   * Creates a transform expression.
   * 
   * @param expression the expression text
   * @param metadata optional metadata
   * @param language the language the expression is written in
   */
  @JsonCreator
  public TransformExpression(
      @Nonnull @JsonProperty("expression") String expression,
      @Nullable @JsonProperty("metadata") String metadata,
      @Nonnull @JsonProperty("language") ExpressionLanguages language) {
    // Parameters come in the order expression, metadata, language, not the field order. JSON binds
    // them by name, but Java callers must follow this order.
    this.expression = expression;
    this.metadata = metadata;
    this.language = language;
  }

  public String getExpression() {
    return expression;
  }

  public ExpressionLanguages getLanguage() {
    return language;
  }

  public String getMetadata() {
    return metadata;
  }

}
