package com.vmware.horizon.restapi.manager.media.attributes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represent values of one attribute. It can be two states.
 * <ul>
 *   <li><b>Unset</b>. Means this attribute have not been set.</li>
 *   <li><b>Contains values</b>. The attribute contains one or many values.</li>
 * </ul>
 */
public class AttributeValues
{

  /**
   * Null means unset. A non-null empty list can still come in through the constructor; it is not
   * unset, yet getValue on it throws IndexOutOfBoundsException.
   */
  private List<String> values;

  /**
   * No-arg constructor; the values stay unset.
   */
  protected AttributeValues()
  {
    // do nothing
  }

  /**
   * Create an object with a list of values.
   * @param values
   */
  protected AttributeValues(List<String> values)
  {
    this();
    this.values = values;
  }

  /**
   * Create an attribute with no value.
   * @return List of values
   */
  public static List<String> asUnsetValue()
  {
    return null;
  }

  /**
   * Create an attribute with a single value
   *
   * @param value value
   * @return list of values
   */
  public static List<String> asSingleValue(String value)
  {
    // Wrapped in an ArrayList so later add and remove work, because Arrays.asList alone is
    // fixed-size. A null argument gives a one-element list holding null.
    return new ArrayList<>(Arrays.asList(value));
  }

  /**
   * Create an attribute with multiple values
   *
   * @param values list of values
   * @return list of values
   */
  public static List<String> asMultiValues(String... values)
  {
    // A varargs call with no arguments arrives as an empty array and is rejected here.
    if (values == null || values.length == 0)
    {
      throw new IllegalArgumentException("Value can't be null or empty");
    }
    return new ArrayList<>(Arrays.asList(values));
  }

  /**
   * Get all values
   * @return list of values
   */
  public List<String> getValues()
  {
    if (this.isUnset())
    {
      return null;
    }

    // Returns the live list, so changes made through it change this object.
    return values;
  }

  /**
   * Get a single value
   * @return value
   */
  @JsonIgnore
  public String getValue()
  {
    if (this.isUnset())
    {
      return null;
    }

    // For example, values ["a", "b"] throw here instead of returning "a".
    if (values.size() > 1)
    {
      throw new UnsupportedOperationException("This a single-value property but we have multiple value");
    }

    return values.get(0);
  }

  /**
   * Get the count of values.
   * @return the count
   */
  public int countValues()
  {
    if (this.isUnset())
    {
      return 0;
    }

    return values.size();
  }

  /**
   * Remove a value
   * @param value value to be removed
   * @return true/false
   */
  public boolean removeValue(String value)
  {
    if (this.isUnset())
    {
      return false;
    }

    boolean removed = this.values.remove(value);

    // Removing the last value goes back to unset, so an emptied list never lingers.
    if (removed && this.values.isEmpty())
    {
      this.values = asUnsetValue();
    }

    return removed;
  }

  /**
   * Check if a value is in the list
   * @param value value
   * @return true/false
   */
  public boolean containsValue(String value)
  {
    if (this.isUnset())
    {
      return false;
    }
    return values.contains(value);
  }

  /**
   * Add a new value to the list.
   * @param value value
   */
  public void addToValues(String value)
  {
    if (this.isUnset())
    {
      this.values = new ArrayList<String>();
    }

    values.add(value);
  }

  @Override
  public boolean equals(Object o)
  {
    // The comparison is field by field, so an unset object and one holding an empty list are not
    // equal.
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  /**
   * Get the <tt>nth</tt> value.
   *
   * @param index index
   * @return the value at <tt>index</tt> position
   */
  public String at(int index)
  {
    if (this.isUnset())
    {
      throw new UnsupportedOperationException("Value is unset");
    }

    // An index outside 0..countValues()-1 throws IndexOutOfBoundsException from the list.
    return values.get(index);
  }

  /**
   * Check if the value is unset or not.
   *
   * @return true/false
   */
  @JsonIgnore
  public boolean isUnset()
  {
    return this.values == null;
  }
}
