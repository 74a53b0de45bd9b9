package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.UserType;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * <code>UserProfileTO</code> - transfer object holding a user's profile data.
 */
public class UserProfileTO implements UserAuthenticationSpec, UserCreateSpec, UserUpdateSpec, UserNotificationSpec,
        Comparable<UserProfileTO>, IEntityTransfer {

    private Integer idUser;

    /** the <code>UUID</code>. */
    private UUID uuid;

    private Integer idOrganization;

    /** the user's first name. */
    private String firstName;

    /** the user's last name. */
    private String lastName;

    /** the user's email address. */
    private String emailAddress;

    private List<Integer> idRoles;

    private List<Integer> idGroups;

    /**
     * Objects built with the no-argument constructor, a null source or
     * GetInstanceWithBasicCreateInfo keep PROVISIONED. The Horizon constructor may replace it with
     * null.
     */
    private UserType userType = UserType.PROVISIONED;

    protected Date createdDate;

    /** the last modification time of the user (if available). */
    private Timestamp timestamp;

    /** the user's username. */
    private String userName;

    /** the user's password. */
    private String password;

    /** the user's primary phone number. */
    private String primaryPhone;

    /**
     * A primitive, so it is false until set. Both copying constructors set it to true.
     */
    private boolean enabled;

    /** the user's status code. */
    private Integer userStatus;

    /** the user's organization name. */
    private String organizationName;

    /** the user's activation code. */
    private String activationCode;

    /** the application name. */
    private String applicationName;

    /** custom data. */
    private String customData;

    /** the externalID. */
    private String externalId;

    /** Store <code>UUID</code>. */
    private UUID userStoreUuid;

    private String domain;

    private String userUuid;

    /**
     * default constructor
     *
     */
    public UserProfileTO() {
    }

    /**
     * constructor to populate data in the User object from the Horizon
     * <code>User</code>.
     *
     * @param user
     */
    public UserProfileTO(final User user) {

        // A null user leaves every field at its default, so enabled stays false and userType stays
        // PROVISIONED.
        if (user != null) {
            final DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTimeParser();
            this.idUser = user.getRowId();
            this.idOrganization = user.getOrgRowId();
            this.userName = user.getUserName();
            this.firstName = user.getFirstName();
            this.lastName = user.getLastName();
            this.emailAddress = user.getEmail();
            this.primaryPhone = user.getFirstValue("phoneNumbers");
            // Enabled is set to true whatever the source's state. The source status goes into
            // userStatus, which alone drives isDisabled and isDeleted.
            this.enabled = true;
            this.idRoles = user.getRoleIds();
            this.userStatus = user.getUserStatus();
            this.activationCode = user.getFirstValue("activationCode");
            this.externalId = user.getExternalId();
            // A non-null type string must match a UserType constant name exactly, or valueOf
            // throws IllegalArgumentException. A null type sets the field to null, replacing the
            // PROVISIONED default.
            this.userType = user.getUserType() != null ? UserType.valueOf(user.getUserType()) : null;
            // Created and last-modified values are parsed as ISO 8601 strings. A malformed value
            // makes parseDateTime throw IllegalArgumentException, and a missing one leaves the
            // field null.
            this.createdDate = user.getCreated() != null ? dateTimeFormatter.parseDateTime(user.getCreated()).toDate() : null;
            // The Timestamp is built from epoch milliseconds, so any offset in the string is
            // applied before the value is stored.
            this.timestamp = user.getLastModified() != null
                    ? new Timestamp(dateTimeFormatter.parseDateTime(user.getLastModified()).toDate().getTime()) : null;
            this.domain = user.getDomain();
            this.userUuid = user.getId();
        }
     }

    /**
     * constructor to populate data in the User object from the
     * <code>Users</code> entity.
     *
     * @param user
     */
    @Deprecated
    public UserProfileTO(final Users user) {

        // A null entity leaves every field at its default. This constructor never sets userUuid,
        // so getUserUuid returns null for objects built here.
        if (user != null) {
            this.idUser = user.getId();
            this.idOrganization = user.getidOrganization();
            this.userName = user.getstrUsername();
            this.firstName = user.getstrFirstName();
            this.lastName = user.getstrLastName();
            this.emailAddress = user.getstrEmail();
            this.primaryPhone = user.getstrPhone();
            this.enabled = true;
            this.idRoles = user.getRoleIds();
            this.userStatus = user.getidUserStatus();
            this.activationCode = user.getstrActivationCode();
            this.externalId = user.getStrExternalId();
            this.userType = user.getUserType();
            this.createdDate = user.getCreatedDate();
            this.timestamp = user.getTimestamp();
            this.domain = user.getDomain();
        }
    }

    /**
     * <code>GetInstanceWithBasicCreateInfo(String username, String firstName, String lastName, String emailAddress, String phone)</code>
     * - return a User object populated with the following fields:
     * <li>username</li>
     * <li>first name</li>
     * <li>last name</li>
     * <li>email address</li>
     * <li>phone</li>
     * <li>enabled == true</li>
     *
     * which are needed for user creation
     *
     * @param username - user name
     * @param firstName - first name
     * @param lastName - last name
     * @param emailAddress - email address
     * @param phone - phone number
     *
     * @return - the populated object instance
     */
    public static UserProfileTO GetInstanceWithBasicCreateInfo(final String username, final String firstName,
                                                               final String lastName, final String emailAddress,
                                                               final String phone) {

        // This overload always creates the user enabled.
        return GetInstanceWithBasicCreateInfo(username, firstName, lastName, emailAddress, phone, true);
    }

    /**
     * <code>GetInstanceWithBasicCreateInfo(String username, String firstName, String lastName, String emailAddress, String phone, boolean enable)</code>
     * - return a User object populated with the following fields:
     * <li>username</li>
     * <li>first name</li>
     * <li>last name</li>
     * <li>email address</li>
     * <li>phone</li>
     * <li>enabled</li>
     *
     * which are needed for user creation
     *
     * @param username - user name
     * @param firstName - first name
     * @param lastName - last name
     * @param emailAddress - email address
     * @param phone - phone number
     * @param enable - flag to indicate if the user is enabled or not
     *
     * @return - the populated object instance
     */
    public static UserProfileTO GetInstanceWithBasicCreateInfo(final String username,
                                                               final String firstName,
                                                               final String lastName,
                                                               final String emailAddress,
                                                               final String phone,
                                                               final boolean enable) {

        // Only the names, email, phone and enabled flag are set. Ids, roles, password and dates
        // stay null, and userType keeps its PROVISIONED default.
        final UserProfileTO uprf = new UserProfileTO();

        uprf.firstName = firstName;
        uprf.lastName = lastName;
        uprf.emailAddress = emailAddress;
        uprf.userName = username;
        uprf.primaryPhone = phone;

        uprf.enabled = enable;

        return uprf;
    }

    /**
     * <code>isAdministrator</code> answer if this is an administrator.
     *
     *
     * @return - true if the user is an administrator (depends on the user's
     * roles)
     */
    @Override
    public boolean isAdministrator() {

        // A null role list answers false instead of throwing.
        final List<Integer> idRoles = this.getIdRoles();

        // role id 2 is the administrator role
        return null != idRoles && idRoles.contains(2);
    }

    /**
     * <code>Set the user status</code>
     *
     * @param status
     */
    @Override
    public void setUserStatus(final Integer status) {
        this.userStatus = status;
    }

    /**
     * <code>getUserStatus</code>
     *
     * @return - the userStatus
     */
    @Override
    public Integer getUserStatus() {
        return this.userStatus;
    }

    /**
     * <code>isDisabled</code>
     *
     * @return - return if the user is disabled
     */
    public boolean isDisabled() {
        // Status 2 means disabled and 3 means deleted. A null status answers false to both checks.
        // These checks read only userStatus and ignore the enabled flag.
        return this.userStatus != null && this.userStatus.intValue() == 2;
    }

    /**
     * <code>isDeleted</code>
     *
     * @return - return if the user is deleted
     */
    public boolean isDeleted() {
        return this.userStatus != null && this.userStatus.intValue() == 3;
    }

    /**
     * <code>getFirstName</code>
     *
     * @return - the first name
     */
    @Override
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * <code>getLastName</code>
     *
     * @return - the last name
     */
    @Override
    public String getLastName() {
        return this.lastName;
    }

    /**
     * <code>getEmailAddress</code>
     *
     * @return the email address
     */
    @Override
    public String getEmailAddress() {
        return this.emailAddress;
    }

    /**
     * <code>getUserName</code>
     *
     * @return the userName
     */
    @Override
    public String getUserName() {
        return this.userName;
    }

    /**
     * <code>getUsername</code> - a convenience to avoid having to modify
     * multiple classes with the same structure returns the user name.
     *
     * @return the userName
     */
    @Override
    public String getUsername() {
        // getUsername and getUserName read the same field, and setUsername and setUserName both
        // write it. A change made through either name is seen through the other.
        return this.userName;
    }

    /**
     * <code>getDomain</code>
     * @return domain
     */
    @Override
    public String getDomain() {
        return this.domain;
    }

    /**
     * <code>getPassword</code>
     *
     * @return the password
     */
    @Override
    public String getPassword() {
        return this.password;
    }

    /**
     * <code>getPrimaryPhone</code>
     *
     * @return the primary phone number
     */
    @Override
    public String getPrimaryPhone() {
        return this.primaryPhone;
    }

    /**
     * <code>getActivationCode</code>
     *
     * @return
     */
    @Override
    public String getActivationCode() {
        return this.activationCode;
    }

    /**
     * <code>getPhoneNumber</code>
     *
     * @return
     */
    @Override
    public String getPhoneNumber() {
        // Returns the same field as getPrimaryPhone.
        return this.primaryPhone;
    }

    /**
     * <code>isEnabled</code>
     *
     * @return
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * <code>getUuid</code>
     *
     * @return - the uuid
     */
    @Override
    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * <code>getUserUuid</code>
     *
     * @return - the user uuid
     */
    @Override
    public String getUserUuid() {
        return this.userUuid;
    }

    /**
     * <code>getOrganizationName</code> return the organization name.
     *
     * @return - the name
     */
    @Override
    public String getOrganizationName() {
        return this.organizationName;
    }

    /**
     * <code>setFirstName</code>
     *
     * @param firstName
     */
    @Override
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * <code>setLastName</code>
     *
     * @param lastName - last name
     */
    @Override
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * <code>setEmailAddress</code>
     *
     * @param emailAddress - the email address
     */
    @Override
    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * <code>setUserName</code> Set the user name.
     *
     * @param userName - the username
     */
    @Override
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * <code>setUsername</code> Set the user name.
     *
     * @param userName - the username
     */
    public void setUsername(final String userName) {
        this.userName = userName;
    }

    /**
     * <code>setPassword</code> Set the password.
     *
     * @param password - the password
     */
    @Override
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * <code>setPrimaryPhone</code> Set the phone number.
     *
     * @param phone - the phone number
     */
    @Override
    public void setPrimaryPhone(final String phone) {
        this.primaryPhone = phone;
    }

    /**
     * <code>setActivationCode</code> Set the activation code.
     *
     * @param code - the activation code
     */
    @Override
    public void setActivationCode(final String code) {
        this.activationCode = code;
    }

    /**
     * <code>setEnabled</code> Set whether or not the user is enabled.
     *
     * @param enabled - true if the user is enabled or not
     */
    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * <code>setDomain</code>
     *
     * @param domain
     */
    public void setDomain(final String domain) {
        this.domain = domain;
    }

    /**
     * <code>setUuid</code> Set the <code>UUID</code>.
     *
     * @param uuid - the value to set
     */
    @Override
    public void setUuid(final UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * <code>setUserUuid</code> Set the user <code>UUID</code>.
     *
     * @param userUuid - the value to set
     */
    @Override
    public void setUserUuid(final String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * <code>setOrganizationName</code> set the organization name.
     *
     * @param name - the name
     */
    @Override
    public void setOrganizationName(final String name) {
        this.organizationName = name;
    }

    /**
     * <code>getApplicationName</code>
     *
     * @return - the application name
     */
    public String getApplicationName() {
        return this.applicationName;
    }

    /**
     * <code>setApplicationName</code>
     *
     * @param applicationName - the application name
     */
    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * <code>getCustomData</code>
     *
     * @return
     */
    @Override
    public String getCustomData() {
        return this.customData;
    }

    /**
     * <code>setCustomData</code>
     *
     * @param customData
     */
    @Override
    public void setCustomData(final String customData) {
        this.customData = customData;
    }

    /**
     * @return the externalId
     */
    @Override
    public String getExternalId() {
        return this.externalId;
    }

    /**
     * @param externalId the externalId to set
     */
    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    /**
     * @return the userId
     */
    @Override
    public Integer getIdUser() {
        return this.idUser;
    }

    /**
     * @param idUser the idUser to set
     */
    @Override
    public void setIdUser(final Integer idUser) {
        this.idUser = idUser;
    }

    /**
     * @return the idRoles
     */
    @Override
    public List<Integer> getIdRoles() {
        return this.idRoles;
    }

    /**
     * @param idRoles the idRoles to set
     */
    @Override
    public void setIdRoles(final List<Integer> idRoles) {
        this.idRoles = idRoles;
    }

    /**
     * <code>addIdRole</code>
     *
     * @param idRole
     */
    @Override
    public void addIdRole(final Integer idRole) {

        // The list is created on first use. A null id, or one already present, is ignored, so
        // repeated calls never add duplicates. A list passed to setIdRoles must be modifiable, or
        // add throws UnsupportedOperationException.
        if (this.idRoles == null) {
            this.idRoles = new ArrayList<>();
        }
        if (idRole != null && !this.idRoles.contains(idRole)) {
            this.idRoles.add(idRole);
        }
    }

    /**
     * @return the idGroups
     */
    @Override
    public List<Integer> getIdGroups() {
        return this.idGroups;
    }

    /**
     * @param idGroups the idGroups to set
     */
    public void setIdGroups(final List<Integer> idGroups) {
        this.idGroups = idGroups;
    }

    /**
     * to comply with the comparable interface, this compares two Users, on
     * username.
     *
     * @param o - User object to compare
     *
     * @return -1 for <, 0 for ==, +1 for greater than
     */
    @Override
    public int compareTo(final UserProfileTO o) {

        // Orders case-insensitively by user name. Null names sort first, and two null names
        // compare equal. A null argument throws NullPointerException. toLowerCase uses the default
        // locale, so the order of non-ASCII names can differ between locales.
        if (this.userName == null && o.getUsername() == null) {
            return 0;
        }
        else if (this.userName == null) {
            return -1;
        }
        else if (o.getUsername() == null) {
            return +1;
        }

        return this.userName.toLowerCase().compareTo(o.getUsername().toLowerCase());
    }

    /**
     * @return the timestamp
     */
    public Timestamp getTimestamp() {
        return this.timestamp;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(final Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the createdDate
     */
    public Date getCreatedDate() {
        return this.createdDate;
    }

    /**
     * @param createdDate
     *            the createdDate to set
     */
    public void setCreatedDate(final Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * <code>getId</code>
     *
     * @return the id
     */
    @Override
    public Integer getId() {
        // getId delegates to the user id and getName to the user name. getDescription always
        // returns null.
        return getIdUser();
    }

    /**
     * <code>getName</code>
     *
     * @return name
     */
    @Override
    public String getName() {
        return getUserName();
    }

    /**
     * <code>getDescription</code>
     *
     * @return description
     */
    @Override
    public String getDescription() {
        return null;
    }

    /**
     * @return the organizationId
     */
    public Integer getOrganizationId() {
        return this.idOrganization;
    }

    /**
     * @param idOrganization
     *            the organizationId to set
     */
    public void setOrganizationId(final Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    /**
     * @return the userStoreUuid
     */
    @Override
    public UUID getUserStoreUuid() {
        return this.userStoreUuid;
    }

    /**
     * @param userStoreUuid the userStoreUuid to set
     */
    @Override
    public void setUserStoreUuid(final UUID userStoreUuid) {
        this.userStoreUuid = userStoreUuid;
    }

    @Override
    public UserType getUserType() {
        return this.userType;
    }

    @Override
    public void setUserType(final UserType userType) {
        this.userType = userType;
    }
}
