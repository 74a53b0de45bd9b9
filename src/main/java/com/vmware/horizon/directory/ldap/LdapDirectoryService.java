package com.vmware.horizon.directory.ldap;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.BaseException.ExceptionType;
import com.vmware.horizon.directory.DirectoryConfig;
import com.vmware.horizon.directory.DirectoryService;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.UsernamePasswordException;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Class to handle LDAP/LDAPS directory operations like connecting to a directory, searching users in a directory,
 * collecting user attributes and finally performing authentication by verifying the password given by the user.
 *
 */
@Component
@Qualifier("directoryService")
public final class LdapDirectoryService implements DirectoryService {

    private CrossRefHostResolutionService crossRefHostResolutionService;
    private static final String UPN_DELIMITER = "@";

    /**
     * Constructor.
     */
    public LdapDirectoryService() {
        crossRefHostResolutionService = new CrossRefHostResolutionService();
    }

    private static final Logger logger =
            LoggerFactory.getLogger(LdapDirectoryService.class);

    /**
     * Performs authentication using a directory configuration by binding with the user's credentials.
     * The domain name is only used in case of UPN based logins.
     *
     * @param directoryConfig directory configuration
     * @param username        username for authentication
     * @param password        password for authentication
     * @param domain          domain for authentication
     * @throws DirectoryServiceException when the user lookup fails or the user context cannot be closed.
     * @throws UsernamePasswordException when the user cannot be found or the bind with the user's credentials fails.
     */
    @Override
    public void doAuth(@Nonnull DirectoryConfig directoryConfig, @Nonnull String username, @Nonnull String password,
                          @Nullable String domain)
            throws DirectoryServiceException, UsernamePasswordException {

        final LdapDirectoryConfig ldapDirectoryConfig = (LdapDirectoryConfig) directoryConfig;

        checkArgument(ldapDirectoryConfig != null, "Directory configuration is required.");
        checkState(ldapDirectoryConfig.getIsConfigured(), "Must call configure before this method.");
        checkArgument(!StringUtils.isBlank(username), "username is required");
        checkArgument(!StringUtils.isBlank(password), "password is required");

        logger.info("Password-based authentication: " + username + " - BEGIN");

        // User Principal name
        String userPrincipal;
        // when auth type is simple the, for bind operation user dn is needed
        if (AuthType.simple == ldapDirectoryConfig.getAuthType()) {
            userPrincipal = getUserDn(ldapDirectoryConfig, username);
        } else if (((LdapDirectoryConfig) directoryConfig).getUidAttribute() == UIDAttribute.userPrincipalName) {
            // domain name is needed for UPN based authentication
            checkArgument(!StringUtils.isBlank(domain),
                    "Invalid Domain provided. It is required for UPN based authentication.");

            final String samAccountName = getUserSamAccountName(
                    ldapDirectoryConfig, username, domain);

            userPrincipal = samAccountName + UPN_DELIMITER + domain;
        } else {
            userPrincipal = username;
        }

        // Create a clone of the directory configuration and bind with the user dn and user's password.
        final LdapDirectoryConfig userLdapDirectoryConfig = ldapDirectoryConfig.clone();

        userLdapDirectoryConfig.setBindDN(userPrincipal);
        userLdapDirectoryConfig.setBindPassword(password);

        LdapContext userCtx;

        try {
            userCtx = new LdapConnector().createLdapContext(userLdapDirectoryConfig);
        } catch (DirectoryServiceException e) {
            logger.info("Password-based authentication: " + username + " - "
                    + e.getErrorCode() + " - FAILURE");
            logger.debug("Password-based authentication: " + username + " - "
                    + e.getCause() + " - FAILURE");

            throw new UsernamePasswordException(e.getMessage(), e, e.getType(),
                    e.getErrorCode(), e.getArguments());
        }

        try {
            if (userCtx != null) {
                userCtx.close();
                TLSConnectionLogHelper.logTLSConnection(
                    TLSConnectionLogHelper.ActionType.TLS_CONNECTION_DROPPED,
                    userLdapDirectoryConfig,
                    this.getClass().getName());
            }
        } catch (NamingException e) {
            throw new DirectoryServiceException("Error occurred while closing the user context.", e,
                BaseException.ExceptionType.ErrorClosingContext, e.getLocalizedMessage());
        }
        logger.info("Password-based authentication: " + username + " - SUCCESS");
    }

    /**
     * This private function returns the DN of the user provided the user name.
     * @param ldapDirectoryConfig directory configuration object
     * @param username username value for authentication
     * @return String returns user dn of the user
     * @throws UsernamePasswordException if the user was not found based on username or has no DN
     * @throws DirectoryServiceException when the directory lookup fails.
     */

    @Nonnull
    private String getUserDn(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String username)
            throws DirectoryServiceException, UsernamePasswordException {

        checkNotNull(ldapDirectoryConfig);

        final List<String> totalNames = new ArrayList<String>();
        totalNames.add(ldapDirectoryConfig.getDistinguishedNameAttribute());

        final String[] totalNamesAsArray = totalNames.toArray(new String[totalNames.size()]);

        final LdapObject foundUser;

        try {
            foundUser = lookupUserFQDNWithAdminContext(ldapDirectoryConfig, username, totalNamesAsArray);
        } catch (DirectoryServiceException e) {
            throw new DirectoryServiceException("Directory connectivity or configuration error (Err #002a).", e,
                    ExceptionType.DirConnOrConfigError);
        }

        if (foundUser == null) {
            logger.info("User " + username + " not found under base DN " + ldapDirectoryConfig.getBaseDN()
                    + " - FAILURE");
            throw new UsernamePasswordException("User " + username + " not found under base DN " + ldapDirectoryConfig
                    .getBaseDN(),
                    null, BaseException.ExceptionType.UserNotFound);
        }

        final String userfqdn = foundUser.getDistinguishedName();

        if (StringUtils.isBlank(userfqdn)) {

            logger.info("Distinguished name is missing for the user "
                    + username + " - FAILURE");

            throw new UsernamePasswordException(
                    "Distinguished name is missing for the user.", null, ExceptionType.FQDNNotFound);
        }

        return userfqdn;
    }

    /**
     * Retrieve SAMAccount Name given the username.
     * Domain name is used to find the host of the domain to search in.
     *
     * @param ldapDirectoryConfig directory config
     * @param username            username for authentication
     * @param domainName          domain that is present in upn
     * @return String SAMAccount Name of the user present in the other domain
     * @throws DirectoryServiceException when the directory lookup fails.
     * @throws UsernamePasswordException when the user is not found or has no SAMAccount Name
     */
    @Nonnull
    private String getUserSamAccountName(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String username,
                                            @Nonnull String domainName) throws DirectoryServiceException,
            UsernamePasswordException {

        checkNotNull(ldapDirectoryConfig);

        LdapObject foundUser = null;

        List<String> totalNames = new ArrayList<String>();
        totalNames.add("sAMAccountName");

        String[] totalNamesAsArray = totalNames.toArray(new String[totalNames.size()]);

        LdapDirectoryConfig domainLdapDirectoryConfig = null;

        domainLdapDirectoryConfig = crossRefHostResolutionService.
                resolveHostBasedOnDomain(ldapDirectoryConfig, domainName);

        try {
            foundUser = lookupUserFQDNWithAdminContext(domainLdapDirectoryConfig, username, totalNamesAsArray);
        } catch (DirectoryServiceException e) {
            throw new DirectoryServiceException("Directory connectivity or configuration error (Err #002a).", e,
                    ExceptionType.DirConnOrConfigError);
        }

        if (foundUser == null) {
            logger.info("User " + username + " not found under base DN " + domainLdapDirectoryConfig.getBaseDN()
                    + " - FAILURE");
            throw new UsernamePasswordException("User " + username + " not found under base DN " +
                    domainLdapDirectoryConfig
                    .getBaseDN(),
                    null, BaseException.ExceptionType.UserNotFound);
        }

        String usersamAccountName = foundUser.getOneAttributeValue(UIDAttribute.sAMAccountName.getName());

        if (StringUtils.isBlank(usersamAccountName)) {
            logger.info("samAccountName  is missing for the user "
                    + username + " - FAILURE");

            throw new UsernamePasswordException(
                    "samAccountName  is missing for the user.", null, ExceptionType.samAccountNameNotFound);
        }

        return usersamAccountName;
    }

    /**
     * Retrieve User Principal Name given the username.
     * Domain name is used to find the host of the domain to search in.
     *
     * @param directoryConfig DirectoryConfig object
     * @param username            username for authentication
     * @param domainName          domain that is present in upn
     * @return String User Principal Name of the user present in the other domain
     * @throws DirectoryServiceException when the directory lookup fails.
     * @throws UsernamePasswordException when the user is not found or has no User Principal Name
     */
    @Override
    public String getUserPrincipalName(@Nonnull DirectoryConfig directoryConfig,
                                          @Nonnull String username, @Nonnull String domainName)
            throws DirectoryServiceException, UsernamePasswordException {

        checkNotNull(directoryConfig);

        final LdapDirectoryConfig ldapDirectoryConfig = (LdapDirectoryConfig) directoryConfig;
        LdapObject foundUser = null;

        List<String> totalNames = new ArrayList<String>();
        totalNames.add("userPrincipalName");

        String[] totalNamesAsArray = totalNames.toArray(new String[totalNames.size()]);

        LdapDirectoryConfig domainADDOnDirectoryConfig = null;

        domainADDOnDirectoryConfig = crossRefHostResolutionService.
                resolveHostBasedOnDomain(ldapDirectoryConfig, domainName);

        try {
            foundUser = lookupUserFQDNWithAdminContext(domainADDOnDirectoryConfig, username, totalNamesAsArray);
        } catch (DirectoryServiceException e) {
            throw new DirectoryServiceException("Directory connectivity or configuration error (Err #002a).", e,
                    ExceptionType.DirConnOrConfigError);
        }

        if (foundUser == null) {
            logger.info("User " + username + " not found under base DN " + domainADDOnDirectoryConfig.getBaseDN()
                    + " - FAILURE");
            throw new UsernamePasswordException("User " + username + " not found under base DN " +
                    domainADDOnDirectoryConfig
                            .getBaseDN(),
                    null, BaseException.ExceptionType.UserNotFound);
        }

        String userPrincipalName = foundUser.
                getOneAttributeValue(UIDAttribute.userPrincipalName.getName());

        if (StringUtils.isBlank(userPrincipalName)) {
            logger.info("User Principal Name  is missing for the user "
                    + username + " - FAILURE");

            throw new UsernamePasswordException(
                    "User Principal Name  is missing for the user.", null, ExceptionType.upnNotFound);
        }

        return userPrincipalName;
    }

    /**
     * Connects with the directory service and returns the attributes of the
     * user, passed in as a parameter.
     *
     * @param directoryConfig  Directory configuration
     * @param username         username for attribute lookup
     * @param attributeNames   attribute names to be collected from directory
     * @return Map of Key/Value pairs representing the attribute collection.
     * @throws DirectoryServiceException when the directory lookup fails or the user is not found.
     */
    @Override
    public Map<String, String> getAttributes(@Nonnull DirectoryConfig directoryConfig,
                                                String username, String[] attributeNames)
            throws DirectoryServiceException {
        final LdapDirectoryConfig  ldapDirectoryConfig = (LdapDirectoryConfig) directoryConfig;

        checkState(ldapDirectoryConfig != null, "Must call configure before this method.");
        checkState(ldapDirectoryConfig.getIsConfigured(), "Must call configure before this method.");
        checkArgument(!StringUtils.isBlank(username), "username is required");

        logger.info("Attribute lookup: " + username + " - BEGIN");

        LdapObject foundUser;

        try {
            foundUser = lookupUserFQDNWithAdminContext(
                    ldapDirectoryConfig, username, attributeNames);
        } catch (DirectoryServiceException e) {
            throw new DirectoryServiceException("Directory connectivity or configuration error (Err #002a).", e,
                    ExceptionType.DirConnOrConfigError);
        }

        if (foundUser == null) {
            logger.info("Attribute lookup: " + username + " - FAILURE");
            throw new DirectoryServiceException(
                    "User not found.", null, BaseException.ExceptionType.UserNotFound);
        }

        logger.info("Attribute lookup: " + username + " - SUCCESS");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("externalId", foundUser.getExternalId());

        if (attributeNames != null) {
            for (final String name : attributeNames) {
                if (foundUser.getOneAttributeValue(name) != null) {
                    map.put(name, foundUser.getOneAttributeValue(name));
                }
            }
        }

        return map;
    }

    /**
     * Given a username, this function looks for its FQDN in a directory server using the admin context.
     *
     * @param ldapDirectoryConfig the directory configuration
     * @param username              the username to be searched
     * @param attributesToReturn    the attributes to be returned to the user along with the fqdn
     * @return                      the LdapObject of the user if exactly one was found, otherwise null
     * @throws DirectoryServiceException when the search fails
     */
    @Nullable
    private LdapObject lookupUserFQDNWithAdminContext(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String username, @Nonnull String[]
            attributesToReturn)
            throws DirectoryServiceException {

        final LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();

        //we are not required to follow  the referrals returned by ldap server
        clonedLdapDirectoryConfig.setFollowReferrals(false);

        //Remove domain name from user name if configured for sAMAccountName

        if (UIDAttribute.sAMAccountName.equals(clonedLdapDirectoryConfig.getUidAttribute())) {
            if (StringUtils.contains(username, UPN_DELIMITER)) {
                username = StringUtils.substringBefore(username, "@");
            }
        }

        final String searchFilter =
                "(&" + clonedLdapDirectoryConfig.getBindUserObjectQuery()
                        + "(" + escapeLdapSearchFilter(
                        UIDAttribute.custom.equals(clonedLdapDirectoryConfig.getUidAttribute()) ?
                                clonedLdapDirectoryConfig.getCustomDirectorySearchAttribute() :
                                clonedLdapDirectoryConfig.getUidAttribute().name())
                        + "=" + escapeLdapSearchFilter(username)
                        + "))";
        final String query = clonedLdapDirectoryConfig.getBaseDN() + ";" + searchFilter;
        final String[] attributes = LdapConnector.getAugmentedAttributesToReturn(ldapDirectoryConfig,
                attributesToReturn);

        final LdapConnector ldapConnector = new LdapConnector();

        final List<LdapObject> users = ldapConnector.getLdapUsers(clonedLdapDirectoryConfig, query, attributes, null);

        if (users.size() == 1) {
            return users.get(0);
        } else {
            return null;
        }
    }

    /**
     * Escapes the search filters for LDAP. In case we do not escape, LDAP
     * directory considers wildcards as valid values as well.
     *
     * @param value                 value to be escaped
     * @return                      the escaped value
     */
    private static String escapeLdapSearchFilter(final String value) {
        if (value == null) {
            return null;
        }
        String result = value;
        result = result.replaceAll("\\\\", "\\\\5c");
        result = result.replaceAll("\\*", "\\\\2a");
        result = result.replaceAll("\\(", "\\\\28");
        result = result.replaceAll("\\)", "\\\\29");
        result = result.replaceAll("\\" + Character.toString('\u0000'), "\\\\00");
        return result;
    }
}
