/*
 * Gathers the attribute key strings that the directory media read and write, plus three fixed
 * lookup tables built from those keys. Classes such as DirectoryResourceReference and User pass
 * these keys to inherited attribute getters and setters. The tables are Guava immutable
 * collections filled once during class initialization, so any attempt to change them throws
 * UnsupportedOperationException.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Holds the constants used in the directory-related media.
 */
public class DirectoryAttributeKeys {

    // === Simple Mappings. ===

    public static final String DISPLAY_NAME = "displayName";
    /**
     * DISPLAY_NAME is also the key User.getDisplayName reads, and one of the group column keys
     * below.
     */
    public static final String USER_NAME = "userName";

    // === Meta Mapping. ===

    public static final String CREATED = "meta.created";
    /**
     * These keys carry their meta. prefix in the string itself; for example, CREATED is the whole
     * text meta.created.
     */
    public static final String LAST_MODIFIED = "meta.lastModified";
    public static final String RESOURCE_TYPE = "meta.resourceType";

    // === Name Mapping. ===

    public static final String FAMILY_NAME = "name.familyName";
    public static final String GIVEN_NAME = "name.givenName";
    public static final String MIDDLE_NAME = "name.middleName";
    public static final String FORMATTED = "name.formatted";
    public static final String HONORIFIC_PREFIX = "name.HONORIFIC_PREFIX";
    public static final String HONORIFIC_SUFFIX = "name.HONORIFIC_SUFFIX";

    // === Internal Mapping. ===

    public static final String _ID = "_id";
    public static final String EXTERNAL_ID = "externalId";
    public static final String TENANT_ID = "tenantId";
    public static final String _ROLE_IDS = "_roleIds";
    public static final String ROLES = "roles";
    public static final String MANAGER = "manager";
    public static final String MANAGER_ID = "managerId";
    public static final String MANAGER_DISPLAY_NAME = "managerDisplayName";
    public static final String STATUS_ID = "statusId";
    public static final String ACTIVE = "active";
    public static final String EMAILS = "emails";
    public static final String PHONE_NUMBERS = "phoneNumbers";
    public static final String USER_STORE_UUID = "userStoreUuid";
    public static final String DOMAIN = "domain";
    public static final String DIRECTORY_UUID = "directoryUuid";
    public static final String DIRECTORY_NAME = "directoryName";
    public static final String _USER_TYPE = "_userType";
    public static final String _GROUP_TYPE = "_groupType";

    // === ComposedFilter Mapping. ===

    public static final String ID = "id";
    public static final String COMPOSITION_RULES = "compositionRules";
    public static final String DATA = "data";
    public static final String DESCRIPTION = "description";
    public static final String IS_DEFAULT = "isDefault";

    // === Member Mapping. ===

    public static final String REF = "$ref";
    /**
     * VALUE, REF and DISPLAY, together with TYPE below, are the keys under which
     * DirectoryResourceReference stores a reference's UUID, self ref, display name and type.
     */
    public static final String VALUE = "value";
    public static final String DISPLAY = "display";
    public static final String ACTIVATION_CODE = "activationCode";
    public static final String _ORG_ROW_ID  = "orgRowId";
    public static final String DISTINGUISHED_NAME= "distinguishedName";
    public static final String USER_PRINCIPAL_NAME = "userPrincipalName";
    public static final String MS_DS_USER_PRINCIPAL_NAME = "msDS-PrincipalName";
    public static final String EXTERNAL_USER_DISABLED = "externalUserDisabled";
    public static final String EMPLOYEE_NUMBER = "employeeNumber";
    public static final String PASSWORD_CHANGE_FEATURE_ENABLED = "isPasswordChangeFeatureEnabled";
    public static final String PASSWORD = "password";
    public static final String TYPE = "TYPE";
    public static final String MEMBER_COUNT = "memberCount";
    public static final String DIRECTORY_USER_IN_PRE_HIRE_GROUP = "isUserInPreHireGroup";
    public static final String DIRECTORY_TYPE = "directoryType";
    public static final String SOURCE_ANCHOR = "sourceAnchor";


    /**
     * Maps eight user attribute keys to the names their user columns use, for example USER_NAME to
     * strUsername. ImmutableMap.get returns null for any key not listed, and iteration follows
     * insertion order. The builder throws IllegalArgumentException on a repeated key at build
     * time, which would fail class initialization.
     */
    public static final ImmutableMap<String, String> DIRECTORY_ATTRIBUTE_USERS_COLUMN_NAME_MAP = new ImmutableMap.Builder<String, String>()
            .put(ID, "uuid")
            .put(USER_NAME,  "strUsername")
            .put(GIVEN_NAME, "strFirstName")
            .put(FAMILY_NAME, "strLastName")
            .put(EMAILS, "strEmail")
            .put(PHONE_NUMBERS, "strPhone")
            .put(CREATED, "createdDate")
            .put(EXTERNAL_ID, "strExternalId")
            .build();

    /**
     * Holds 25 distinct keys, covering every key of the user column map plus meta, internal and
     * credential keys. ImmutableSet.of keeps only the first of any repeated entries, so
     * ACTIVATION_CODE appears once although it is listed twice. The declared type is Set, so
     * callers see no Guava-specific methods.
     */
    public static final Set<String> NON_ARTIFACT_ATTRIBUTES = ImmutableSet.of(ID,
            USER_NAME,
            GIVEN_NAME,
            FAMILY_NAME,
            EMAILS,
            PHONE_NUMBERS,
            EXTERNAL_ID,
            CREATED,
            LAST_MODIFIED,
            RESOURCE_TYPE,
            _ID,
            TENANT_ID,
            _ROLE_IDS,
            ROLES,
            STATUS_ID,
            ACTIVE,
            ACTIVATION_CODE,
            USER_STORE_UUID,
            _USER_TYPE,
            ACTIVATION_CODE,
            _ORG_ROW_ID,
            PASSWORD,
            MANAGER,
            MANAGER_ID,
            MANAGER_DISPLAY_NAME,
            DOMAIN
            );

    /**
     * Maps six group attribute keys to column names. Values may repeat, as DISPLAY and
     * DISPLAY_NAME both map to strName, so either key resolves to the same column. A repeated key
     * would make build throw.
     */
    public static final ImmutableMap<String, String> DIRECTORY_ATTRIBUTE_GROUPS_COLUMN_NAME_MAP = new ImmutableMap.Builder<String, String>()
            .put(ID, "uuid")
            .put(DISPLAY, "strName")
            .put(EXTERNAL_ID, "strExternalId")
            .put(EMAILS, "strEmail")
            .put(DISTINGUISHED_NAME, "distinguishedName")
            .put(DISPLAY_NAME, "strName")
            .build();
}
