package com.vmware.horizon.restapi.manager.media.attributes;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a list of attributes.
 * <p>
 * Each attribute can be set to be unset, single value or multiple values. For details see {@link AttributeValues}.
 * @param <T> Type of attributes.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public abstract class Attributes<T extends AttributeValues> extends AbstractMediaType implements Iterable<Entry<String, T>>
{

  /**
   * The list, Key -&gt; Values.
   */
  private Map<String, T> attributes;

  /**
   * Creates an empty attribute list.
   */
  public Attributes()
  {
    // HashMap gives no defined iteration order for iterator(), getAttributeKeys() or toString().
    this.attributes = new HashMap<String, T>();
  }

  /**
   * Create an object using this constructor.
   *
   * @param attributes Map of attribute key to the values
   */
  public Attributes(Map<String, T> attributes)
  {
    // The map is kept as given, with no copy. A null map makes every later call throw
    // NullPointerException.
    this.attributes = attributes;
  }

  /**
   * @param key key
   * @return true/false is the <tt>key</tt> exist
   */
  public boolean contains(String key)
  {
    return attributes.containsKey(key);
  }

  /**
   * Get a attribute value(s) by <tt>key</tt>/
   *
   * @param key key
   * @return attribute value(s)
   */
  public T get(String key)
  {
    return attributes.get(key);
  }


  /**
   * Set an attribute with value(s)
   *
   * @param key    key
   * @param values value(s)
   */
  public void set(String key, T values)
  {
    // Null values are refused, so for entries added through set, get returning null means the key
    // is absent.
    if (values == null)
    {
      throw new IllegalArgumentException("Values can't be null.");
    }
    this.attributes.put(key, values);
  }

  /**
   * Remove an attribute by <tt>key</tt>
   */
  public void removeAttribute(String key)
  {
    attributes.remove(key);
  }

  /**
   * Count all attributes.
   *
   * @return attribute count
   */
  public int count()
  {
    return attributes.size();
  }

  /**
   * Get all attribute keys.
   */
  public Collection<String> getAttributeKeys()
  {
    // This is a live view of the keys, so removing a key from it removes that attribute.
    return attributes.keySet();
  }

  /**
   * Override all attribute keys, any conflict attribute will be overridden by one of <tt>attributes</tt>
   *
   * @param attributes attribute list
   */
  public void overrideAttributesFrom(Attributes<T> attributes)
  {
    // Values are shared by reference, not copied, so later changes to one AttributeValues show in
    // both objects.
    for (String key : attributes.getAttributeKeys())
    {
      this.set(key, attributes.get(key));
    }
  }

  @Override
  public boolean equals(Object o)
  {
    // The comparison is field by field, so the whole map and any superclass fields take part.
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  /**
   * Normalize this attributes against <tt>attributes</tt>. After this call this object holds exactly the keys of
   * <tt>attributes</tt>; values already present here are kept.
   *
   * @param attributes reference attributes
   */
  public void normalizeAttributesAgainst(Attributes<T> attributes)
  {
    // Keys are trimmed first, then missing ones are added. For example, this {a, b} against {b, c}
    // ends as {b, c}, with b keeping its own value and c taken from the reference.
    this.removeAllKeysNotIn(attributes.getAttributeKeys());
    this.addAllAttributesNotIn(attributes);
  }

  @Override
  public Iterator<Entry<String, T>> iterator()
  {
    return attributes.entrySet().iterator();
  }

  /**
   * Remove all attribute keys not in <tt>attributeKeys</tt> list.
   *
   * @param attributeKeysToKeep the keys we want to keep
   */
  private void removeAllKeysNotIn(Collection<String> attributeKeysToKeep)
  {
    // retainAll on the key set removes the matching map entries.
    attributes.keySet().retainAll(attributeKeysToKeep);
  }

  /**
   * Add all attributes of <tt>newAttributes</tt> whose keys are not yet in this object
   *
   * @param newAttributes the new attributes object
   */
  private void addAllAttributesNotIn(Attributes<T> newAttributes)
  {
    for (String key : newAttributes.getAttributeKeys())
    {
      if (!this.attributes.containsKey(key))
      {
        // A null value in the reference map makes set throw here.
        this.set(key, newAttributes.get(key));
      }
    }
  }

  @Override
  public String toString()
  {
    // Each key is written directly followed by its value's toString, then a comma; the trailing
    // comma is kept before ']'.
    StringBuilder builder = new StringBuilder(this.getClass().getSimpleName()).append('[');

    for (Entry<String, ?> attrribute : attributes.entrySet())
    {
      builder.append(attrribute.getKey()).append(attrribute.getValue()).append(',');
    }

    builder.append(']');

    return builder.toString();
  }

}
