/*
 * Describes one user filter as an attribute, a match operation and a value, with no setters. Both
 * the public constructor and the builder's withValue reject a value that contains any character in
 * ILLEGAL_CHARACTERS, so on the builder path the value is checked twice, once when it is set and
 * again in build.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.Builder;
import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class UserFilter implements Serializable {

  /**
   * These constraints apply only when Bean Validation runs; the constructor itself checks only the
   * value.
   */
  @NotBlank(message = "userFilters.attribute.is.mandatory")
  private String attribute;

  @NotNull(message = "userFilters.operation.is.mandatory")
  private Operations operation;

  @NotBlank(message = "userFilters.value.is.mandatory")
  private String value;

  public static final char[] ILLEGAL_CHARACTERS = {'*', '^', '(', ')', '?', '!', '$'};

  private UserFilter() {
  }

  public UserFilter(String attribute, Operations operation, String value) {
    for (char s: ILLEGAL_CHARACTERS) {
      // Any single listed character fails the check, so sales* throws and sales passes; a null
      // value throws NullPointerException here.
      if (value.indexOf(s) >= 0) {
        throw new IllegalArgumentException("Should not contain these invalid characters:"
            + ArrayUtils.toString(ILLEGAL_CHARACTERS));
      }
    }
    this.attribute = attribute;
    this.operation = operation;
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public String getAttribute() {
    return attribute;
  }

  public Operations getOperation() {
    return operation;
  }

  @Override
  public String toString() {
    // The operation prints as its enum constant name, such as CONTAINS, not as its JSON wire name.
    return getOperation() + ", attribute: " + getAttribute() + ", value: " + getValue();
  }

  public static class UserFilterBuilder implements Builder<UserFilter> {
    private String attribute;
    private Operations operations;
    private String value;

    private UserFilterBuilder() {
    }

    public static UserFilterBuilder aUserFilterBuilder() {
      return new UserFilterBuilder();
    }

    public UserFilterBuilder withAttribute(String attribute) {
      this.attribute = attribute;
      return this;
    }

    public UserFilterBuilder withOperation(Operations operation) {
      this.operations = operation;
      return this;
    }

    public UserFilterBuilder withValue(String value) {
      // Rejects a bad value at the call that sets it, before build is reached.
      for (char s: UserFilter.ILLEGAL_CHARACTERS) {
        if (value.indexOf(s) >= 0) {
          throw new IllegalArgumentException("Should not contain these invalid characters:"
              + ArrayUtils.toString(UserFilter.ILLEGAL_CHARACTERS));
        }
      }
      this.value = value;
      return this;
    }

    @Override
    public UserFilter build() {
      // Passes an unset attribute or operation through as null; only the value is checked, and a
      // value never set fails in the constructor with NullPointerException.
      return new UserFilter(attribute, operations, value);
    }
  }
}
