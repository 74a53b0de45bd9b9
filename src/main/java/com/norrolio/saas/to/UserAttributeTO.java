/*
 * Pairs a user attribute definition with an optional UserArtifacts entity and defines shared
 * constants: EL templates, the names of the basic attributes, and storage type codes. The
 * definition is fixed at construction; the artifact can be given then or set later.
 * SafeUserAttribute reads the definition and these constants to build expressions and flags.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.UserArtifacts;
import com.norrolio.saas.persist.ds.hibernate.entity.UserAttributeDefinition;

import java.util.Arrays;
import java.util.List;

/**
 * Transfer Object for the user attributes.
 */
public class UserAttributeTO {

	/**
	 * Bracket-and-quote form, used for names containing whitespace; the _SIMPLE pair below is the
	 * dot form for all other names.
	 */
	public static final String EL_PARAM_PADDING_START = "${user[\"";
	public static final String EL_PARAM_PADDING_END = "\"]}";
	
	public static final String EL_PARAM_PADDING_START_SIMPLE = "${user.";
	public static final String EL_PARAM_PADDING_END_SIMPLE = "}";
	
	
	public static final String USER_NAME = "UserName";
	public static final String EXTERNAL_ID = "ExternalId";
	public static final String FIRST_NAME = "FirstName";
	public static final String LAST_NAME = "LastName";
	public static final String EMAIL = "Email";
	public static final String PHONE = "Phone";
	public static final String GROUPS = "Groups";
	
	public static final String GUEST_USER = "guestUser";
	
	public static final String DOMAIN = "domain";
	/**
	 * Fixed-size list from Arrays.asList, so add or remove throws UnsupportedOperationException;
	 * GUEST_USER is not in it.
	 */
	public static final List<String> BASIC_ATTRIBUTES = Arrays.asList(USER_NAME, EXTERNAL_ID,
			FIRST_NAME, LAST_NAME, EMAIL, PHONE, GROUPS, DOMAIN);
	
	/** Default API value for unassigned attributes */
	public static final int STORAGE_NONE       = 0;
	/**
	 * Compared against the definition's storage type by SafeUserAttribute.
	 */
	public static final int STORAGE_PERSISTENT = 1;
	public static final int STORAGE_TRANSIENT  = 2;
	public static final int STORAGE_LEGACY     = 3;
	
	//////////////////////
	// Instance Variables
	//////////////////////

	private UserAttributeDefinition dbUserAttributeDef = null;
	private UserArtifacts userArtifact = null;
	

	/////////////////////
	// Construction
	/////////////////////

	public UserAttributeTO(UserAttributeDefinition dbUserAttribute) {
		this.dbUserAttributeDef = dbUserAttribute;
	}

	public UserAttributeTO(UserAttributeDefinition dbUserAttribute, UserArtifacts dbUserArtifact) {
		this(dbUserAttribute);
		userArtifact = dbUserArtifact;
	}
	

	///////////////
	// Basic Getters and Setters
	///////////////

	public void setUserArtifact(UserArtifacts dbUserArtifact) {
		userArtifact = dbUserArtifact;
	}

	public UserArtifacts getUserArtifact() {
		return userArtifact;
	}

	public UserAttributeDefinition getDbUserAttributeDef() {
		return dbUserAttributeDef;
	}
	
	public String getAttributeName() {
		// Assumes a definition was given; a null one makes this throw NullPointerException.
		return dbUserAttributeDef.getStrName();
	}




}
