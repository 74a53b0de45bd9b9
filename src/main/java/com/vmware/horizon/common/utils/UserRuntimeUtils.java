/*
 * Resolves a user's principal name (name@domain form) from a UserRuntime and splits, checks or
 * encodes such names. findUserPrincipalName returns the runtime username when it already holds
 * "@", and otherwise reads the user's userPrincipalName attribute. findUserName builds on it and
 * falls back to the raw username when that attribute is blank. The other helpers act on plain
 * strings and share no state.
 */
package com.vmware.horizon.common.utils;

import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.common.api.exception.AttributeNotFoundException;

import java.io.UnsupportedEncodingException;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.UriUtils;

public class UserRuntimeUtils
{
    private static final Logger LOG = LoggerFactory.getLogger(UserRuntimeUtils.class);
    private static final String UPN_DELIMITER = "@";

    /**
     * @param userRuntime runtime info for the user we're working on
     * @return userPrincipalName, guaranteed to be non-null (unless exception)
     * @throws AttributeNotFoundException if userPrincipalName is null
     */
    public static String findUserPrincipalName(@Nonnull final UserRuntime userRuntime)
        throws AttributeNotFoundException
    {
        String userPrincipalName = userRuntime.getUsername();
        // If user is entered as user vs. UPN, resolve UPN
        if (StringUtils.containsNone(userPrincipalName, UPN_DELIMITER))
        {
            userPrincipalName =
                userRuntime.getUser().getFirstValue("userPrincipalName");
            // Blank covers null, empty and whitespace-only values, and all of them throw.
            if (StringUtils.isBlank(userPrincipalName))
            {
                throw new AttributeNotFoundException("userPrincipalName");
            }
        }

        return userPrincipalName;
    }

    public static boolean isValidUPN(final String userPrincipalName)
    {
        // An "@" anywhere counts, so "@" alone passes; a null argument throws
        // NullPointerException.
        return userPrincipalName.indexOf(UPN_DELIMITER.charAt(0)) >= 0;
    }

    public static String findDomainFromUPN(final String userPrincipalName)
    {
        // StringUtils.split drops empty tokens, so "a@b@c" gives "b". A name without "@" gives a
        // one-element array, and indexing [1] then throws.
        return StringUtils.split(userPrincipalName, UPN_DELIMITER.charAt(0))[1];
    }

    public static String findUserNameFromUPN(final String userPrincipalName)
    {
        // Because empty tokens are dropped, "@corp" yields "corp" here.
        return StringUtils.split(userPrincipalName, UPN_DELIMITER.charAt(0))[0];
    }

    public static String getEncodedUserNameFromUPN(final String userNameInUpn)
        throws UnsupportedEncodingException
    {
        String userName = userNameInUpn;
        if (userNameInUpn.contains(UPN_DELIMITER))
        {
            // String.split keeps a leading empty token, so "@corp" encodes to "" here, unlike
            // findUserNameFromUPN. "jdoe@corp" gives "jdoe", encoded as a UTF-8 query parameter.
            userName = UriUtils.encodeQueryParam(userNameInUpn.split(UPN_DELIMITER)[0], "UTF-8");
        }
        else
        {
            userName = UriUtils.encodeQueryParam(userNameInUpn, "UTF-8");
        }

        return userName;
    }

    /**
     * Returns the value mapped to the configured LDAP attribute
     * @param userRuntime
     * @param attributeKey
     * @return String a value guaranteed to be non-empty, or throws AttributeNotFoundException
     */
    public static String findAttributeValue(@Nonnull final UserRuntime userRuntime, final String attributeKey)
       throws AttributeNotFoundException
    {
       String attributeValue = userRuntime.getUser().getFirstValue(attributeKey);
       if (StringUtils.isBlank(attributeValue))
       {
           throw new AttributeNotFoundException(attributeKey);
       }

       return attributeValue;
    }

    public static String findUserName(@Nonnull final UserRuntime userRuntime)
    {
        String userName;

        try
        {
            String userPrincipalName = findUserPrincipalName(userRuntime);
            userName = findUserNameFromUPN(userPrincipalName);
        }
        catch (AttributeNotFoundException e)
        {
            // Only AttributeNotFoundException is handled here. The lookup runs only for names
            // without "@", so the runtime username is returned as is.
            LOG.warn("UserPrincipalName is not configured for user: {}",
                    userRuntime.getUsername());
            userName = userRuntime.getUsername();
        }

        return userName;
    }
}
