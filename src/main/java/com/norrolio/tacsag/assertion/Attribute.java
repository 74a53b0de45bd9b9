/*
 * Extends a base attribute type and defines placeholder keys of the form "${user.name}" for common
 * user fields. A static helper guesses which placeholder fits an attribute name by checking for
 * keywords.
 */
package com.norrolio.tacsag.assertion;

import com.vmware.horizon.common.api.components.applications.BaseAttribute;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.xpath.XPathFactory;

public class Attribute extends BaseAttribute {

	/**
	 * Formatting with "email" gives "${user.email}"; each KEY_ constant below is built this way
	 * once, at class load.
	 */
	private static final String KEY_FORMAT = "${user.%s}";
	public static final String KEY_USERNAME = String.format(KEY_FORMAT,
			"userName");
	public static final String KEY_EXTERNAL_ID = String.format(KEY_FORMAT,
			"ExternalId");
	public static final String KEY_FIRST_NAME = String.format(KEY_FORMAT,
			"firstName");
	public static final String KEY_LAST_NAME = String.format(KEY_FORMAT,
			"lastName");
	public static final String KEY_EMAIL = String.format(KEY_FORMAT, "email");
	public static final String KEY_PHONE = String.format(KEY_FORMAT, "phone");

	public Attribute() {
		super();
	}

	public Attribute(String xml) {
		super(xml);
	}

	public Attribute(XPathFactory xPathFactory, String xml) {
		super(xPathFactory, xml);
	}

	/**
	 * Maps an attribute name to a user value placeholder by keyword, or null if none matches.
	 */
	@Nullable
	public static String matchNameToValue(@Nonnull String name) {
		// The keywords are tested in a fixed order and the first match wins. For example, "User
		// Phone" lowercases to "user phone", which contains "user", so it yields KEY_USERNAME, not
		// KEY_PHONE. Likewise, "userLastName" yields KEY_LAST_NAME because "last" is tested before
		// "user". Lowercasing uses the default locale.
		name = name.toLowerCase();
		if (name.contains("mail")) {
			return KEY_EMAIL;
		} else if (name.contains("last")) {
			return KEY_LAST_NAME;
		} else if (name.contains("first")) {
			return KEY_FIRST_NAME;
		} else if (name.contains("user")) {
			return KEY_USERNAME;
		} else if (name.contains("phone")) {
			return KEY_PHONE;
		} else {
			return null;
		}
	}

}
