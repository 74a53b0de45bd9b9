/*
 * Holds per-resource settings: an optional application attribute map and a string-to-string map of
 * parameter values. Jackson serializes the fields directly.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.api.v2.catalog.attributeMapper.ApplicationAttributeMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ResourceConfiguration {
  private ApplicationAttributeMap applicationAttributeMap;
  /**
   * Starts empty, and the setter turns null into a new empty map.
   */
  private Map<String, String> parameterValues = new HashMap<>();

  @Nullable
  public ApplicationAttributeMap getApplicationAttributeMap() {
    return applicationAttributeMap;
  }

  public void setApplicationAttributeMap(@Nullable ApplicationAttributeMap applicationAttributeMap) {
    this.applicationAttributeMap = applicationAttributeMap;
  }

  @Nonnull
  public Map<String, String> getParameterValues() {
    return parameterValues;
  }

  /**
   * Keeps the caller's map by reference, so later changes to it show through getParameterValues.
   */
  public void setParameterValues(Map<String,String> parameterValues) {
    if(parameterValues == null) {
      this.parameterValues = new HashMap<>();
    } else {
      this.parameterValues = parameterValues;
    }
  }
}
