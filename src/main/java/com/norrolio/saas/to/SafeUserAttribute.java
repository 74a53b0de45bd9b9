/*
 * Gives read-only access to a UserAttributeTO through its attribute definition: when the
 * definition is missing, names and labels come back null and every flag false. CONVERT_USER_ATTR
 * and wrapOrReturnNull wrap transfer objects and pass nulls through. The two filter predicates
 * then split wrapped attributes by their sensitive or transient flag. getNameReplacablePadded
 * turns the name into an EL expression built from the constants in UserAttributeTO.
 */
package com.norrolio.saas.to;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class SafeUserAttribute {

	/**
	 * Every accessor calls methods on this, so it must be non-null; wrapOrReturnNull is the
	 * null-tolerant way to build a wrapper.
	 */
	protected final UserAttributeTO userAttr;


	public static final Function<UserAttributeTO, SafeUserAttribute> CONVERT_USER_ATTR = new Function<UserAttributeTO, SafeUserAttribute>() {
		@Override public SafeUserAttribute apply(@Nullable final UserAttributeTO from) {
			return SafeUserAttribute.wrapOrReturnNull(from);
		}
	};
	
	/**
	 * Keeps inputs whose sensitive flag equals positiveFilter: true keeps sensitive attributes,
	 * false keeps the rest, including those with no definition.
	 */
	public static class SensitiveFilter implements Predicate<SafeUserAttribute> {

		final boolean positiveFilter;
		public SensitiveFilter(final boolean positiveFilter) { this.positiveFilter = positiveFilter; }

		@Override public final boolean apply(@Nonnull final SafeUserAttribute input) {
			return input.isSensitive() == positiveFilter;
		}
	}

	/**
	 * new TransientFilter(false) keeps every attribute whose storage type is not transient,
	 * including those with no definition.
	 */
	public static class TransientFilter implements Predicate<SafeUserAttribute> {

		final boolean positiveFilter;
		public TransientFilter(final boolean positiveFilter) { this.positiveFilter = positiveFilter; }

		@Override public final boolean apply(@Nonnull final SafeUserAttribute input) {
			return input.isTransient() == positiveFilter;
		}
	}

	@Nullable public static final SafeUserAttribute wrapOrReturnNull(@Nullable final UserAttributeTO val) {
		if (val == null)
			return null;

		return new SafeUserAttribute(val);
	}

	public SafeUserAttribute(UserAttributeTO userAttr) {
		this.userAttr = userAttr;
	}

	public String getLabel() {
		if (null != userAttr.getDbUserAttributeDef())
			return userAttr.getDbUserAttributeDef().getStrLabel();
		else
			return null;
	}
	
	public UserAttributeTO getUserAttr() {
		return userAttr;
	}

	public String getName() {
		if (null != userAttr.getDbUserAttributeDef())
			return userAttr.getDbUserAttributeDef().getStrName();
		else
			return null;
	}

	public String getNameReplacablePadded() {
		if (null != userAttr.getDbUserAttributeDef())
			return generateUserAttributeExpression(userAttr.getDbUserAttributeDef().getStrName());
		else
			return null;
	}
	
	public boolean isSensitive() {
		if (null != userAttr.getDbUserAttributeDef())
			return userAttr.getDbUserAttributeDef().getbIsSensitive();
		else
			return false;
	}


	public boolean isTransient() {
		// All three storage checks compare the same value against distinct constants, so at most
		// one of them is true, and none is for STORAGE_NONE.
		if (null != userAttr.getDbUserAttributeDef())
			return (UserAttributeTO.STORAGE_TRANSIENT == userAttr.getDbUserAttributeDef().getnStorageType());
		else
			return false;
	}


	public boolean isPersistent() {
		if (null != userAttr.getDbUserAttributeDef())
			return (UserAttributeTO.STORAGE_PERSISTENT == userAttr.getDbUserAttributeDef().getnStorageType());
		else
			return false;
	}

	public boolean isLegacy() {
		if (null != userAttr.getDbUserAttributeDef())
			return (UserAttributeTO.STORAGE_LEGACY == userAttr.getDbUserAttributeDef().getnStorageType());
		else
			return false;
	}


	public boolean isRequired() {
		if (null != userAttr.getDbUserAttributeDef())
			return userAttr.getDbUserAttributeDef().getbIsRequired();
		else
			return false;
	}


	public boolean isExtended() {
		if (null != userAttr.getDbUserAttributeDef())
			return userAttr.getDbUserAttributeDef().getbIsExtended();
		else
			return false;
	}
	
	// Builds the EL expression that refers to the given user attribute.
	private static String generateUserAttributeExpression(String userAttribute) {

		// Should we escape any quotes embedded inside the user attribute?
		if (null != userAttribute) {
			// Only space, tab, newline and carriage return pick the bracket form: "First Name"
			// gives ${user["First Name"]}, while "Email" gives ${user.Email}.
			if ( StringUtils.containsAny(userAttribute, " \t\n\r")) {  // Whitespace
				return (UserAttributeTO.EL_PARAM_PADDING_START + userAttribute +UserAttributeTO.EL_PARAM_PADDING_END);		
			}
			else {
				return (UserAttributeTO.EL_PARAM_PADDING_START_SIMPLE + userAttribute +UserAttributeTO.EL_PARAM_PADDING_END_SIMPLE);	
			}
			
		}
		
		return null;
		
	}	


}
