/*
 * Holds a directory entry as named, multi-valued string attributes, with each concrete subclass
 * supplying a type string. Every write goes through setAttribute, which rejects a blank name, a
 * null set or a blank value, treats an empty set as removal, and lowercases the values stored
 * under the key "domain". The typed getters and setters turn an enum constant's name into a key
 * and go through the single-value helpers, which expect at most one value per key. equals and
 * hashCode are computed by reflection over the fields, so equality follows the stored attribute
 * sets and any subclass fields.
 */
package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * AttributeObject - Model object holding named attribute values, used during directory sync.
 */
public abstract class AttributeObject implements Cloneable {

   /**
    * Maps each attribute name to its set of values; setAttribute removes the key rather than
    * storing an empty set.
    */
   private Map<String, Set<String>> attributes = new HashMap<String, Set<String>>();

   /* Needs to lowercase values for domain attribute */
   private static final String DOMAIN_ATTRIBUTE = "domain";

   /* Direct members of group*/
   final public static String directMemberOf = "directMemberOf";

   protected AttributeObject() {
      // do nothing
   }

   /**
    * Copies each value set into a new HashSet, so later edits to either object's sets do not reach
    * the other.
    */
   protected AttributeObject(AttributeObject copyMe) {
      this.attributes = new HashMap<String, Set<String>>();

      for (Map.Entry<String, Set<String>> entry : copyMe.attributes.entrySet()) {
         String key = entry.getKey();
         Set<String> values = new HashSet<String>(entry.getValue());

         // Values under "domain" are lowercased on copy as well, so {"MixedCase"} becomes
         // {"mixedcase"}.
         if (StringUtils.equals(key, DOMAIN_ATTRIBUTE)) {
            values = convertDomainsToLowerCase(key, values);
         }
         this.attributes.put(key, values);
      }
   }

   /**
    * Builds a new set rather than editing in place, so the caller's set is left unchanged, and
    * values that differ only by case collapse into one: {"Ab","AB"} becomes {"ab"}.
    */
   private Set<String> convertDomainsToLowerCase(String key, Set<String> values) {
      // Convert all domain values from mixed case to lowercase
      Set<String> domains = new HashSet<String>();
      for (String value: values) {
         // toLowerCase() without a locale argument uses the JVM's default locale.
         domains.add(value.toLowerCase());
      }
      return domains;
   }

   @Override
   public AttributeObject clone() {
      AttributeObject clone;
      try {
         // The catch exists only because Object.clone declares CloneNotSupportedException; this
         // class implements Cloneable, so the call succeeds.
         clone = (AttributeObject) super.clone();
      } catch (CloneNotSupportedException exception) {
         // Should never be reached.
         throw new RuntimeException(exception);
      }
      // Prevent shallow copy.
      clone.attributes = new HashMap<String, Set<String>>();
      return clone;
   }

   /**
    * Each concrete subclass must supply its type string.
    */
   public abstract String getType();

   // TODO: Dig into when Field is being used versus LdapField.
   public enum Field {
      /**
       * Each constant's name() is used verbatim as the attribute key by the typed getters and
       * setters, so displayName reads the key "displayName".
       */
      groupName,
      description,
      groupEmail,
      userName,
      firstName,
      lastName,
      phone,
      email,
      middleName,
      initials,
      displayName,
      address,
      state,
      zipCode,
      company,
      title,
      employeeId,
      division,
      department,
      manager,
      disabled,
      custom1,
      custom2,
      custom3,
   }

   public enum LdapField {
      objectGUID,
      distinguishedName,
      member,
      memberOf,
      primaryGroupID,
      primaryGroupToken,
      canonicalName,
   }

   /**
    * Returns the live stored set, so changes to it alter this object; a missing key yields a fresh
    * empty set that is not stored.
    */
   public final Set<String> getAttribute(String name) {
      Set<String> results = attributes.get(name);
      return results == null ? new HashSet<String>() : results;
   }

   public final String getOneAttribute(String name) {
      Set<String> results = attributes.get(name);
      // Unlike getOneAttributeValue, this returns null both when the key is absent and when it
      // holds two or more values, instead of throwing.
      return results != null && results.size() == 1 ? results.iterator().next() : null;
   }

   public final Set<String> getAttributeNames() {
      // The returned key set is the map's own view, so removing a name from it removes that
      // attribute.
      return attributes.keySet();
   }

   public final void setAttribute(String name, Set<String> values) {
      // The name and the set are checked first; then each value must be non-blank, and
      // StringUtils.isBlank counts null as blank, so a null element fails too.
      validateInputs(name, values);
      for (String value : values)
         Preconditions.checkArgument(!StringUtils.isBlank(value), "No value can be blank when setting attribute: " + name);

      // Validation runs before this check, so an empty set is accepted and clears the attribute
      // instead of being stored.
      if (values.isEmpty()) {
         removeAttribute(name);
         return;
      }

      if (StringUtils.equals(name, DOMAIN_ATTRIBUTE)) {
         values = convertDomainsToLowerCase(name, values);
      }
      // The caller's set is stored as is (or the lowercased copy for domain), so later changes to
      // that set show up in this object.
      attributes.put(name, values);
   }

   public final void appendAttributeValues(@Nonnull String name, @Nonnull Set<String> values) {
      validateInputs(name, values);

      // This local hides the field; when the key exists it is the live stored set, so the addAll
      // below edits the object directly.
      Set<String> attributes = getAttribute(name);
      // getAttribute never returns null, so only the empty case goes to setAttribute, which then
      // applies its full value checks and domain handling.
      if (attributes == null || attributes.isEmpty())
         setAttribute(name, values);
      else
         attributes.addAll(values);
   }

   public final void removeAttribute(@Nonnull String name) {
      Preconditions.checkNotNull(name);
      attributes.remove(name);
   }

   // This is really a convenience method that gets added to every AttributeObject-derived class.
   public String getDisplayName() {
      // Unlike the other typed accessors, this getter and setDisplayName are not final, so
      // subclasses may override them.
      return getOneAttributeValue(AttributeObject.Field.displayName);
   }

   public final String getGroupName() {
      // Like every typed getter, this throws IllegalStateException if the key holds more than one
      // value.
      return getOneAttributeValue(AttributeObject.Field.groupName);
   }

   public final String getGroupEmail() {
      return getOneAttributeValue(AttributeObject.Field.groupEmail);
   }

   public final String getUsername() {
      return getOneAttributeValue(AttributeObject.Field.userName);
   }

   public final String getFirstName() {
      return getOneAttributeValue(AttributeObject.Field.firstName);
   }

   public final String getLastName() {
      return getOneAttributeValue(AttributeObject.Field.lastName);
   }

   public final String getPhone() {
      return getOneAttributeValue(AttributeObject.Field.phone);
   }

   public final String getEmail() {
      return getOneAttributeValue(AttributeObject.Field.email);
   }

   public final String getMiddleName() {
      return getOneAttributeValue(AttributeObject.Field.middleName);
   }

   public final String getInitials() {
      return getOneAttributeValue(AttributeObject.Field.initials);
   }

   public final String getAddress() {
      return getOneAttributeValue(AttributeObject.Field.address);
   }

   public final String getState() {
      return getOneAttributeValue(AttributeObject.Field.state);
   }

   public final String getZipCode() {
      return getOneAttributeValue(AttributeObject.Field.zipCode);
   }

   public final String getCompany() {
      return getOneAttributeValue(AttributeObject.Field.company);
   }

   public final String getTitle() {
      return getOneAttributeValue(AttributeObject.Field.title);
   }

   public final String getEmployeeId() {
      return getOneAttributeValue(AttributeObject.Field.employeeId);
   }

   public final String getDivision() {
      return getOneAttributeValue(AttributeObject.Field.division);
   }

   public final String getDepartment() {
      return getOneAttributeValue(AttributeObject.Field.department);
   }

   public final String getManager() {
      return getOneAttributeValue(AttributeObject.Field.manager);
   }

   public final String getDisabled() {
      return getOneAttributeValue(AttributeObject.Field.disabled);
   }

   public final String getCustom1() {
      return getOneAttributeValue(AttributeObject.Field.custom1);
   }

   public final String getCustom2() {
      return getOneAttributeValue(AttributeObject.Field.custom2);
   }

   public final String getCustom3() {
      return getOneAttributeValue(AttributeObject.Field.custom3);
   }

   public void setDisplayName(String displayName) {
      setOneAttributeValue(Field.displayName, displayName);
   }

   public final void setGroupName(String groupName) {
      // The typed setters replace all values with a single one; passing null throws
      // NullPointerException, so removeAttribute is the way to clear a field.
      setOneAttributeValue(Field.groupName, groupName);
   }

   public final void setGroupEmail(String groupEmail) {
      setOneAttributeValue(Field.groupEmail, groupEmail);
   }

   public final void setUsername(String userName) {
      setOneAttributeValue(Field.userName, userName);
   }

   public final void setFirstName(String firstName) {
      setOneAttributeValue(Field.firstName, firstName);
   }

   public final void setLastName(String lastName) {
      setOneAttributeValue(Field.lastName, lastName);
   }

   public final void setPhone(String phone) {
      setOneAttributeValue(Field.phone, phone);
   }

   public final void setEmail(String email) {
      setOneAttributeValue(Field.email, email);
   }

   public final void setMiddleName(String middleName) {
      setOneAttributeValue(Field.middleName, middleName);
   }

   public final void setInitials(String initials) {
      setOneAttributeValue(Field.initials, initials);
   }

   public final void setAddress(String address) {
      setOneAttributeValue(Field.address, address);
   }

   public final void setState(String state) {
      setOneAttributeValue(Field.state, state);
   }

   public final void setZipCode(String zipCode) {
      setOneAttributeValue(Field.zipCode, zipCode);
   }

   public final void setCompany(String company) {
      setOneAttributeValue(Field.company, company);
   }

   public final void setTitle(String title) {
      setOneAttributeValue(Field.title, title);
   }

   public final void setEmployeeId(String employeeId) {
      setOneAttributeValue(Field.employeeId, employeeId);
   }

   public final void setDivision(String division) {
      setOneAttributeValue(Field.division, division);
   }

   public final void setDepartment(String department) {
      setOneAttributeValue(Field.department, department);
   }

   public final void setManager(String manager) {
      setOneAttributeValue(AttributeObject.Field.manager, manager);
   }

   public final void setDisabled(String disabled) {
      setOneAttributeValue(AttributeObject.Field.disabled, disabled);
   }

   public final void setCustom1(String custom1) {
      setOneAttributeValue(AttributeObject.Field.custom1, custom1);
   }

   /*
    * Assumes that a particular attribute will be composed of a single value. Returns that value, or
    * null if the attribute is not present.
    */
   public String getOneAttributeValue(@Nonnull String name) {
      Preconditions.checkNotNull(name);
      // getAttribute returns an empty set for a missing key, so absence is detected by size rather
      // than by null.
      Set<String> values = getAttribute(name);
      if (values.size() == 0) {
         return null;
      }
      // A key holding {"a","b"} fails here with IllegalStateException, whereas getOneAttribute
      // would return null for it.
      Preconditions.checkState(values.size() == 1, "Expecting exactly one value for: " + name);
      return values.iterator().next();
   }

   /* Sets your attribute to have exactly one value. */
   public void setOneAttributeValue(@Nonnull String name, @Nonnull String value) {
      Preconditions.checkNotNull(name);
      Preconditions.checkNotNull(value);
      // A fresh one-element set is built so the stored set is not shared with the caller.
      Set<String> values = new HashSet<String>();
      values.add(value);
      setAttribute(name, values);
   }

   private String getOneAttributeValue(Field field) {
      // field.name() turns the enum constant into its key string.
      return getOneAttributeValue(field.name());
   }

   private void setOneAttributeValue(Field field, String value) {
      setOneAttributeValue(field.name(), value);
   }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every non-transient field up the class chain, including the
        // attributes map and subclass fields such as an external id.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Computed the same reflective way, so it stays consistent with equals; changing
        // attributes changes the hash, which matters for objects held in hash sets or used as map
        // keys.
        return HashCodeBuilder.reflectionHashCode(this);
    }

   private void validateInputs(String name, Set<String> values) {
      // Blank means null, empty or whitespace-only, as StringUtils.isBlank defines it.
      Preconditions.checkArgument(!StringUtils.isBlank(name), "Attribute name must be provided");
      Preconditions.checkNotNull(values, "Must provide non-null Set of values when setting attribute: " + name);
   }
}
