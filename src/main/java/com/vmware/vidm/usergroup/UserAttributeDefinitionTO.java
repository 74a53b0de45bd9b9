/*
 * Carries one user attribute definition as a mutable bean: identity, a name and label checked by
 * bean validation, flags, storage type, and optional owner and ordering data. The name can be
 * turned into an expression-language reference, which uses a bracket form when the name contains
 * whitespace. Equality and hashing work by reflection over all fields. A nested builder sets the
 * name on a single held instance.
 */
package com.vmware.vidm.usergroup;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.Builder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

public class UserAttributeDefinitionTO {
	/**
	 * Prefix and suffix of the bracket form, used when the name contains whitespace.
	 */
	private static final String EL_PARAM_PADDING_START = "${user[\"";
	private static final String EL_PARAM_PADDING_END = "\"]}";
	/**
	 * Prefix and suffix of the dotted form, used for all other names.
	 */
	private static final String EL_PARAM_PADDING_START_SIMPLE = "${user.";
	private static final String EL_PARAM_PADDING_END_SIMPLE = "}";

	private UUID uuid;

	@NotBlank(message = "vidm.userattributedefinition.name.empty")
	private String name;

	@NotBlank(message = "vidm.userattributedefinition.label.empty")
	private String label;

	private String description;

	private String data;

	private boolean isSensitive;

	private boolean isRequired;

	@Nonnull
	private UserAttributeStorageType storageType;

	private boolean isReadOnly;

	private boolean isPermanent;

	private boolean extended;

	@Nullable
	private String ownerType;

	@Nullable
	private Long displayOrder;

	@Nullable
	private UUID ownerUuid;

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(@Nonnull UUID uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(@Nonnull String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(@Nullable String label) {
		this.label = label;
	}

	@Nullable
	public String getDescription() {
		return description;
	}

	public void setDescription(@Nullable String description) {
		this.description = description;
	}

	@Nullable
	public String getData() {
		return data;
	}

	public void setData(@Nullable String data) {
		this.data = data;
	}

	public boolean isSensitive() {
		return isSensitive;
	}

	public void setSensitive(boolean sensitive) {
		isSensitive = sensitive;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean required) {
		isRequired = required;
	}

	public boolean isExtended() {
		return extended;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	@Nonnull
	public UserAttributeStorageType getStorageType() {
		return storageType;
	}

	public void setStorageType(UserAttributeStorageType storageType) {
		this.storageType = storageType;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean readOnly) {
		isReadOnly = readOnly;
	}

	/**
	 * Indicates whether this user attribute is permanent.
	 *
	 * @return true if permanent, false otherwise
	 */
	public boolean isPermanent() {
		return isPermanent;
	}

	/**
	 * Sets whether this user attribute is permanent.
	 *
	 * @param isPermanent
	 *            true if User Attribute Definition is permanent
	 */
	public void setPermanent(boolean isPermanent) {
		this.isPermanent = isPermanent;
	}

	/**
	 * Get user attribute expression for the attribute e.g. ${user.ATTRIBUTE_NAME}
	 */
	@Nonnull
	@JsonIgnore
	public String getNameReplaceablePadded() {
		// Delegates to generateUserAttributeExpression, so the name must already be set.
		// JsonIgnore keeps this derived value out of JSON.
		return generateUserAttributeExpression(name);
	}

	/**
	 * @return true if userAttribute is transient
	 */
	public boolean isTransient() {
		// This method and isPersistent each compare against one enum constant, so an unset storage
		// type makes both return false.
		return storageType == UserAttributeStorageType.STORAGE_TRANSIENT;
	}

	/**
	 * @return true if userAttribute is persistent
	 */
	public boolean isPersistent() {
		return storageType == UserAttributeStorageType.STORAGE_PERSISTENT;
	}

	/**
	 * Sets the display order.
	 *
	 * @param displayOrder
	 *            the display order.
	 */
	public void setDisplayOrder(@Nullable Long displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Gets the display order.
	 *
	 * @return the display order.
	 */
	@Nullable
	public Long getDisplayOrder() {
		return displayOrder;
	}

	public void setOwnerUuid(@Nullable UUID ownerUuid) {
		this.ownerUuid = ownerUuid;
	}

	@Nullable
	public UUID getOwnerUuid() {
		return ownerUuid;
	}

	@Nullable
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(@Nullable String ownerType) {
		this.ownerType = ownerType;
	}

	/**
	 * The reflective hash covers every mutable field, so changing any field after the object is
	 * placed in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(final Object other) {
		return EqualsBuilder.reflectionEquals(this, other);
	}

	/**
	 * Only a space, tab, newline or carriage return selects the bracket form: "email" gives
	 * ${user.email}, while "first name" gives ${user["first name"]}.
	 */
	private static String generateUserAttributeExpression(@Nonnull String userAttribute) {
		if (StringUtils.containsAny(userAttribute, " \t\n\r")) {
			return EL_PARAM_PADDING_START + userAttribute + EL_PARAM_PADDING_END;
		} else {
			return EL_PARAM_PADDING_START_SIMPLE + userAttribute + EL_PARAM_PADDING_END_SIMPLE;
		}
	}

	/**
	 * build returns the one instance the builder created, not a copy, so calling withName after
	 * build also changes the object already returned.
	 */
	public static class UserAttributeDefinitionTOBuilder implements Builder<UserAttributeDefinitionTO> {
		private UserAttributeDefinitionTO attr = new UserAttributeDefinitionTO();
		/**
		 * The constructor is private, so this factory method is the only way to get a builder.
		 */
		public static UserAttributeDefinitionTOBuilder aUserAttributeDefinitionTO() {
			return new UserAttributeDefinitionTOBuilder();
		}

		private UserAttributeDefinitionTOBuilder() {}

		public UserAttributeDefinitionTOBuilder withName(String name) {
			attr.setName(name);
			return this;
		}


		@Override
		public UserAttributeDefinitionTO build() {
			return attr;
		}

	}
}
