package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.sun.jndi.ldap.ctl.SortKey;
import com.sun.jndi.ldap.ctl.VirtualListViewControl;
import com.sun.jndi.ldap.ctl.VirtualListViewResponseControl;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.ChangeUserPasswordException;
import com.vmware.horizon.directory.DirectoryService;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.UsernamePasswordException;
import com.vmware.horizon.directory.ldap.LdapObject.Key;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainLookUpType;
import com.vmware.horizon.directory.ldap.dc.commons.WithResponseTime;
import com.vmware.horizon.directory.ldap.dc.service.DirectoryConnectService;
import com.vmware.horizon.directory.ldap.dc.service.DomainControllerLookUpService;
import com.vmware.horizon.directory.ldap.exceptions.AuthenticationException;
import com.vmware.horizon.directory.ldap.exceptions.ConnectionException;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;
import com.vmware.horizon.dirsync.SyncUtil;
import com.vmware.horizon.dirsync.model.AttributeObject;
import com.vmware.horizon.dirsync.model.Image;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.naming.ldap.SortControl;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.directory.kerberos.client.ChangePasswordResult;
import org.apache.directory.kerberos.client.ChangePasswordResultCode;
import org.apache.directory.kerberos.client.KdcConfig;
import org.apache.directory.kerberos.client.KdcConnection;
import org.apache.directory.server.kerberos.changepwd.exceptions.ChangePasswordException;
import org.apache.directory.shared.kerberos.codec.types.EncryptionType;
import org.apache.directory.shared.kerberos.exceptions.ErrorType;
import org.apache.directory.shared.kerberos.exceptions.KerberosException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Contains functionality common to Directory sync and auth such as creating an
 * {@link LdapContext}.
 */
@Component
@Qualifier(value = "ldapConnector")
public class LdapConnector {

    /**
     * Separator used by hyphenate to build the 8-4-4-4-12 GUID form;
     * reverseWindowsNativeIntegerEndianess and hyphenate reject any input that contains it.
     */
    private final static String DASH = "-";
    /**
     * The class logger.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(LdapConnector.class);

    /**
     * Pattern to get the filter query in a string which is in the form of
     * "(attribute_name=attribute_value)"
     */
    private static final String LDAP_FILTER_QUERY_PATTERN = "\\(.*=%s\\)";
    /**
     * Entries per page asked for by the PagedResultsControl that ldapSearch attaches; the paged
     * loop keeps requesting pages of this size while the server returns a cookie.
     */
    private static final int PAGE_SIZE = 1000;
    /**
     * Size of each virtual-list-view window, and also the offset step between windows: the first
     * window targets offset 1, the next 2001, then 4001.
     */
    private static final int VLV_OPENLDAP_PAGINATION_SIZE = 2000;
    /**
     * Target offset of the first virtual-list-view window; later windows are computed from the
     * server's returned target offset rather than from this constant.
     */
    private static final int VLV_OPENLDAP_INDEX_START = 1;
    /**
     * Passed to VirtualListViewControl as both the second and the third constructor argument, in
     * every place this file builds that control.
     */
    private static final int VLV_OPENLDAP_BEFORE_COUNT = 0;
    private final String VLV_CONTROL_OID = "2.16.840.1.113730.3.4.9";

    private static final int MAX_RETRIES_FOR_LDAP_CTX = 2;

    /**
     * Shared across every instance and thread: the batch size parsed from a custom range attribute
     * id, meaning the upper bound plus one. It only counts while MAX_RANGE_CUSTOMIZED_IN_AD is
     * true, and it is written only from inside the class-locked isAttributePaged.
     */
    protected static int MAX_RANGE_OF_ATTRIBUTE_VALUES_CONFIGURED_IN_AD = 0;
    /**
     * Reset to false at the start of every isAttributePaged call and set true only when a range id
     * was parsed as a number. getPagedAttributePageSize reads it inside the same class lock, so a
     * value left over from another thread's check is never used.
     */
    private static boolean MAX_RANGE_CUSTOMIZED_IN_AD = false;

    // to look for the max range being configured in AD
    protected static final String RANGE_QUERY = ";range=0-";
    // to loop through all attributeID's to find the max range that is configured
    private static final String RANGE_SPLITTER = "0-";

    /*
     * Default max-range that AD uses for paged attributes. It is used to decide whether an
     * attribute is paged or not.
     */
    protected static final int MAX_NUMBER_OF_ATTRIBUTE_VALUES = 1500;

    /**
     * use the in chain to get the *nested* attributes of a group (for fetching the group's users)
     */
    private static final String LDAP_MATCHING_RULE_IN_CHAIN = "1.2.840.113556.1.4.1941";

    // Characters that are escaped in search filter values
    private static final ImmutableMap<String, String> searchFilterEscapeCharacters = ImmutableMap
            .of(
                    "*", "\\2A",
                    "(", "\\28",
                    ")", "\\29"
            );

    /**
     * Each key is a backslash followed by two hex digits, as found in an already escaped OpenLDAP
     * DN; each is replaced by the same text with a doubled backslash. Note that the \2B entry maps
     * to a lower-case "2b". escapeDNForSearchFilter applies this map before the common map.
     */
    private static final ImmutableMap<String, String> searchFilterEscapeCharactersOpenLdap = ImmutableMap.<String, String>builder()
            .put("\\22", "\\\\22")
            .put("\\2C", "\\\\2C")
            .put("\\2B", "\\\\2b")
            .put("\\3D", "\\\\3D")
            .put("\\3B", "\\\\3B")
            .put("\\5C", "\\\\5C")
            .build();

    /**
     * Splits a user principal into name and realm. Only the parts before the first '@' and between
     * the first and second '@' are ever used.
     */
    private static final String UPN_DELIMITER = "@";


    /**
     * Every context, KDC configuration, KDC connection and directory service is created through
     * this helper. mockFactoryHelper reassigns it, which is why the field is not final.
     */
    private FactoryHelper factoryHelper = new FactoryHelper();

    /**
     * Used to turn the Base64 encodings of binary GUID and icon values into strings.
     */
    public static final Charset CHARSET_UTF8;

    static {
        // Runs once, when the class loads, so the provider setup is in place before any instance
        // can open a context or a KDC connection.
        SecurityProviderHelper.initializeSecurityProvider();
        CHARSET_UTF8 = Charset.forName("UTF-8");
    }

    /**
     * Gives the prefix character that getChainedFilterForGroups puts in front of several chained
     * memberOf terms; when the caller passes null, AND is used.
     */
    enum FilterOperator {
        AND("&"),
        OR("|");

        private String operator;

        FilterOperator(String operator) {
            this.operator = operator;
        }

        String getOperator() {
            return operator;
        }
    }

    /**
     * Gets a single {@link LdapObject} for the given GUID
     *
     * @param ldapDirectoryConfig
     * @param guid                OS - Object ID on OpenLdap Server
     * @return
     * @throws DirectoryServiceException
     */
    protected LdapObject getLdapObject(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String guid) throws DirectoryServiceException {
        // A null attribute list makes JNDI getAttributes return every attribute of the entry.
        return getLdapObject(ldapDirectoryConfig, guid, null);
    }

    /**
     * Gets a single {@link LdapObject} for the given GUID
     *
     * @param ldapDirectoryConfig
     * @param guid               -  OS - Object ID on OpenLdap Server
     * @param attributesToReturn
     * @return
     * @throws DirectoryServiceException
     */
    protected LdapObject getLdapObject(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String guid, @Nullable String[] attributesToReturn) throws DirectoryServiceException {
        // Both checks throw NullPointerException before any context is opened, so nothing has to
        // be closed on those failures.
        Preconditions.checkNotNull(ldapDirectoryConfig);
        Preconditions.checkNotNull(guid);
        LdapObject ldapObject = null;

        // The context is opened before the try block. If creating it fails, the
        // DirectoryServiceException propagates directly and the finally block below is never
        // entered.
        final LdapContext ldapContext = factoryHelper.getLdapContext(ldapDirectoryConfig);
        // The entry is addressed by the <GUID=...> name form rather than by a DN, so the lookup
        // does not depend on where the object sits in the tree.
        String name = "<GUID=" + guid + ">";
        try {
            logger.info("Starting LDAP Query: Host: " + ldapContext.getEnvironment().get(Context.PROVIDER_URL).toString() + " PageSize - " + PAGE_SIZE + " Search - " + name);
            // Returns only the requested attributes, or all of them when attributesToReturn is
            // null. A GUID that does not exist raises NameNotFoundException, which is handled
            // below.
            Attributes attr = ldapContext.getAttributes(name, attributesToReturn);

            // check if the members in group is paged
            int pageSize = getPagedAttributePageSize(attr, LdapQueryType.GROUP.getObjectClass(), Key.member.name());
            // A page size of 0 means the member values arrived complete. Otherwise the remaining
            // batches are fetched; the caller passes pageSize - 1, so the default 1500 becomes
            // 1499.
            if (pageSize > 0) {
                populatePagedAttributes(name, Key.member.name(), pageSize - 1, ldapContext, attr);
            }
            // check if the memberOf in group is paged
            pageSize = getPagedAttributePageSize(attr, LdapQueryType.GROUP.getObjectClass(), LdapObject.Key.memberOf.name());
            // Same check for memberOf, which can be range-paged in the same way as member.
            if (pageSize > 0) {
                populatePagedAttributes(name, LdapObject.Key.memberOf.name(), pageSize - 1, ldapContext, attr);
            }

            logger.info("Completed LDAP Query: Host: " + ldapContext.getEnvironment().get(Context.PROVIDER_URL).toString() + " PageSize - " + PAGE_SIZE + " Search - " + name);

            // No DN from a search result exists here, so getLdapObjectFromAttributes must find
            // exactly one value in the configured DN attribute, or it throws
            // ExactlyOneAttrRequired.
            ldapObject = getLdapObjectFromAttributes(ldapDirectoryConfig, attr,
                    ldapContext, null);
        } catch (NameNotFoundException nnfe) {
            // An unknown GUID is not an error: the method returns null, and the caller has to
            // handle that.
            logger.warn("No results found for guid: " + guid);
        } catch (NamingException ne) {
            logger.error("Problem reading from LDAP directory: ", ne);
            throw new DirectoryServiceException(
                    String.format("Problem querying directory %s for guid: %s.",
                            ldapDirectoryConfig.getFullUrl(), guid), ne, BaseException.ExceptionType.DirectoryQueryError, null, ne.getLocalizedMessage());
        } finally {
            // The context belongs to this call alone, so it is closed on success as well as on
            // failure.
            closeLdapContextQuietly(ldapContext);
        }
        return ldapObject;
    }

    /**
     * When you get an attribute (for example, Member) for a group more than MAX_RANGE_OF_ATTRIBUTE_VALUES_IN_AD
     * AD sends the list back in more than one batch. This is denoted by ";range=0-1499" appended to the attribute id/key
     * information that is returned to the client. This method checks to see if this information exists in the attributes
     * returned for a given DN and if it does it means that the objects are paged.
     *
     * @param attr
     * @param objectClassName
     * @param attributeName
     * @return
     */
    protected static synchronized boolean isAttributePaged(@Nonnull Attributes attr, @Nullable String objectClassName, @Nonnull String attributeName, int maxNumberOfAttributeValues) {
        // different directory configurations can have different paged sizes.
        Attribute objectClass = attr.get("objectClass");
        // Stays null unless a range-tagged copy of the attribute is found; a null value makes the
        // method return false.
        Attribute testForMaxedOutPage = null;
        // Cleared first so that a true value set by an earlier check cannot make
        // getPagedAttributePageSize return that check's batch size.
        MAX_RANGE_CUSTOMIZED_IN_AD = false;

        // Starts at the caller's default and changes only when a differently sized range id is
        // found and parsed.
        int updatedMaxNumberOfAttributeValues = maxNumberOfAttributeValues;

        // With a null class name every entry is checked. Otherwise only entries whose objectClass
        // contains that name are checked; an entry without objectClass is then reported as not
        // paged.
        if (null == objectClassName || (null != objectClass && objectClass.contains(objectClassName))) {
            // test for the max number of values returned.
            testForMaxedOutPage = attr.get(attributeName + RANGE_QUERY + (maxNumberOfAttributeValues - 1));
            // The exact default id is tried first, for example "member;range=0-1499" when the
            // default is 1500. If it is missing, the loop looks for any "member;range=0-" id,
            // which the server returns when it uses a different limit.
            if (testForMaxedOutPage == null) {
                Enumeration<String> e = attr.getIDs();
                while (e != null && e.hasMoreElements()) {
                    String attrId = e.nextElement();
                    if (StringUtils.startsWith(attrId, attributeName + RANGE_QUERY)) {
                        testForMaxedOutPage = attr.get(attrId);
                        // StringUtils.split treats each character of "0-" as a separate delimiter.
                        // For example, "member;range=0-4999" yields ["member;range=", "4999"], and
                        // element 1 carries the upper bound.
                        String[] maxRangeConfigured = StringUtils.split(attrId, RANGE_SPLITTER);
                        // Writes the shared range state as a side effect, and returns the count to
                        // compare against, for example 5000 for an upper bound of 4999.
                        updatedMaxNumberOfAttributeValues = updateMaxRangeOfAttributeValuesConfiguredInAD(maxNumberOfAttributeValues, maxRangeConfigured);
                        break;
                    }
                }
            }
        }

        // Paged only when the returned batch holds exactly the expected number of values. For
        // example, 1500 values under "member;range=0-1499" means more batches follow, while 1200
        // values means this batch is everything.
        return (null != testForMaxedOutPage && testForMaxedOutPage.size() == updatedMaxNumberOfAttributeValues);
    }

    /**
     * Returns the batch size of a paged attribute, or 0 when it is not paged. The check and the
     * read of the shared range state happen under one lock.
     */
    private static synchronized int getPagedAttributePageSize(Attributes attr, String objectClassName, String attributeName) {
        // Checks against the default of 1500 values; isAttributePaged may switch the comparison to
        // a parsed custom limit.
        if (!isAttributePaged(attr, objectClassName, attributeName, MAX_NUMBER_OF_ATTRIBUTE_VALUES)) {
            return 0;
        }
        // For example, after "member;range=0-4999" was seen, this returns 5000; with the exact
        // default id, it returns 1500.
        return MAX_RANGE_CUSTOMIZED_IN_AD ? MAX_RANGE_OF_ATTRIBUTE_VALUES_CONFIGURED_IN_AD : MAX_NUMBER_OF_ATTRIBUTE_VALUES;
    }

    /**
     * Values retrieved from the Active Directory attribute is split and we update the MAX_RANGE_OF_ATTRIBUTE_VALUES_CONFIGURED_IN_AD
     * with the maximum number of values to return.
     * <p>
     * Note: The second element of the string array should contain the maximum range value
     * that is configured in Active Directory attribute. Otherwise the given maximum is returned unchanged.
     *
     * @param maxRangeConfigured is the attribute id split using "0-".
     */

    private static int updateMaxRangeOfAttributeValuesConfiguredInAD(int maxNumberOfAttributeValues,
            String[] maxRangeConfigured) {
        // Needs at least two tokens, the prefix and the upper bound. Anything shorter leaves both
        // the shared state and the returned value unchanged.
        if (maxRangeConfigured != null && maxRangeConfigured.length > 1) {
            try {
                // The range bounds are inclusive, so the count is the upper bound plus one: "4999"
                // gives 5000.
                MAX_RANGE_OF_ATTRIBUTE_VALUES_CONFIGURED_IN_AD = Integer.valueOf(maxRangeConfigured[1]) + 1;
                maxNumberOfAttributeValues = MAX_RANGE_OF_ATTRIBUTE_VALUES_CONFIGURED_IN_AD;
                MAX_RANGE_CUSTOMIZED_IN_AD = true;

            } catch (NumberFormatException nfe) {
                // On a non-numeric bound the shared value and the flag keep what they held before,
                // and the caller's maximum is returned unchanged.
                logger.error("Range Values format is different " + maxRangeConfigured.toString());

            }
        }
        return maxNumberOfAttributeValues;
    }

    /**
     * When more than maxPageSize members exist for a group, AD sends the user DN's in batches
     * This is denoted by <attribute>-Range=0-maxPageSize attribute
     * populate the 'group' attribute including the remaining paged results
     *
     * @param objectName
     * @param attributeName
     * @param pageSize
     * @param ldapContext
     * @param attributes
     * @throws DirectoryServiceException
     * @throws NamingException
     */
    private void populatePagedAttributes(@Nonnull String objectName,
            @Nonnull String attributeName, int pageSize,
            @Nonnull LdapContext ldapContext, Attributes attributes)
            throws DirectoryServiceException, NamingException {

        // The loop stops after the first open-ended batch, or when the server returns no matching
        // attribute at all.
        Boolean continueProcessing = true;

        // With the pageSize of 1499 that the callers pass, the first request covers
        // "member;range=0-1498" together with "member;range=0-*".
        Integer lowRange = 0;
        Integer highRange = pageSize - 1;
        while (continueProcessing) {
            String attributePageFull = attributeName + ";range=" + lowRange + "-" + highRange;
            String attributePagePart = attributeName + ";range=" + lowRange + "-*";

            String[] range = {attributePageFull, attributePagePart};

            // as we dont know if the paged size is going to be a full page or a partial page, we query
            //using the * to retrieve a partial page.
            Attributes allAttributes = ldapContext.getAttributes(objectName, range);

            // A null result from the server ends the loop; the values added so far stay in place.
            if (null == allAttributes) {
                break;
            }

            // if attributePagePart is not present then
            // continueProcessing and get the next page with highrange as *
            Attribute groupMembers = allAttributes.get(attributePageFull);
            // When the fixed-size id is missing, the server returned the final open-ended batch
            // under the "-*" id, so that batch is used and no further request is made.
            if (null == groupMembers) {
                groupMembers = allAttributes.get(attributePagePart);
                // exiting the loop if group members found with * with attrubutePagePart
                continueProcessing = false;
            }

            // Neither id came back, so there is nothing left to add.
            if (null == groupMembers) {
                break;
            }

            // Values are added to the plain attribute, without a range suffix, inside the caller's
            // Attributes object, which is changed in place. The caller then reads the merged set
            // from it.
            int size = groupMembers.size();
            for (int i = 0; i < size; i++) {
                attributes.get(attributeName).add(groupMembers.get(i));
            }

            // Moves both bounds forward by pageSize; with 1499 the window goes from 0-1498 to
            // 1499-2997.
            lowRange += pageSize;
            highRange += pageSize;

        }
    }

    /**
     * A non-null attribute list is widened with the base attributes and with memberOf and
     * primaryGroupID. A null list stays null, so every attribute is returned.
     */
    public List<LdapObject> getLdapUsers(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nullable String[] attributesToReturn, LdapPaging ldapPaging)
            throws DirectoryServiceException {
        // getLdapObjects widens the list again with the base attributes; the set removes the
        // duplicates.
        if (attributesToReturn != null) {
            attributesToReturn = getAugmentedUserAttributesToReturn(
                    ldapDirectoryConfig, attributesToReturn);
        }

        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.USER,
                attributesToReturn, ldapPaging);
    }

    /**
     * Group attributes are passed through as given; only the base attributes are added later, in
     * the private getLdapObjects.
     */
    public List<LdapObject> getLdapGroups(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nullable String[] attributesToReturn, LdapPaging ldapPaging)
            throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.GROUP,
                attributesToReturn, ldapPaging);
    }

    /**
     * The ldapPaging argument is not forwarded, so a preview always reads all matches in one call.
     */
    public List<LdapObject> getLdapGroupsForPreview(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nullable String[] attributesToReturn, LdapPaging ldapPaging)
            throws DirectoryServiceException {
        return getLdapObjectsForPreview(ldapDirectoryConfig, ldapQuery, LdapQueryType.GROUP,
                attributesToReturn);
    }

    /**
     * No paging holder is passed, so every page is read and the context is closed before
     * returning.
     */
    public List<LdapObject> getLdapPools(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nullable String[] attributesToReturn)
            throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.POOL,
                attributesToReturn);
    }

    public List<LdapObject> getLdapFSPs(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nullable String[] attributesToReturn)
            throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.FSP,
                attributesToReturn);
    }

    /**
     * Always requests the trust partner, trust direction and security identifier attributes, plus
     * the base attributes; callers cannot choose other attributes.
     */
    public List<LdapObject> getTrustedDomains(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery) throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.TRUSTED_DOMAIN,
                getAugmentedTrustedForestAttributesToReturn(ldapDirectoryConfig));
    }

    /**
     * Always requests nCName, dnsRoot and nETBIOSName plus the base attributes; the default filter
     * for this type also requires nETBIOSName to be present.
     */
    public List<LdapObject> getCrossRefs(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery) throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, LdapQueryType.CROSS_REF,
                getAugmentedCrossRefAttributesToReturn(ldapDirectoryConfig));
    }

    /**
     * A null paging holder means a fresh context is used, all pages are read, and the context is
     * closed before returning.
     */
    public List<LdapObject> getLdapObjects(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nonnull LdapQueryType queryType,
            @Nullable String[] attributesToReturn) throws DirectoryServiceException {
        return getLdapObjects(ldapDirectoryConfig, ldapQuery, queryType, attributesToReturn, null);
    }


    /**
     * Always searches as a group query through validateGroupDNSyntax; the queryType argument does
     * not take part.
     */
    public List<LdapObject> getLdapObjectsForPreview(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery, @Nonnull LdapQueryType queryType,
            @Nullable String[] attributesToReturn) throws DirectoryServiceException {
        return validateGroupDNSyntax(ldapDirectoryConfig, ldapQuery, attributesToReturn, null);
    }

    /**
     * queryType only chooses the default filter when the query has no ';' part, and on the
     * advanced path it decides between the user and group retry filter.
     */
    public List<LdapObject> getLdapObjects(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery,@Nullable LdapQueryType queryType,
            @Nullable String[] attributesToReturn,@Nullable LdapPaging ldapPaging)
            throws DirectoryServiceException {

        // For "ou=Staff,dc=x;(cn=a*)" the filter is "(cn=a*)"; without a ';' it is the default
        // filter for queryType.
        String searchFilter = extractSearchFilter(ldapDirectoryConfig, ldapQuery, queryType);
        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();

        // Only OpenLDAP directories with the advanced option switched on take the path that cleans
        // the DN and retries an invalid DN from the base DN.
        if (isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {

            return getLdapObjectsWithAdvancedFilters(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn,
                    ldapPaging, SearchControls.SUBTREE_SCOPE, queryType);

        } else {
            return getLdapObjects(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn,
                    ldapPaging, SearchControls.SUBTREE_SCOPE);
        }
    }

    /**
     * Off the advanced path, OBJECT_SCOPE tests only the entry at the given DN itself, so an
     * existing group DN returns that single group. The advanced path searches the subtree and
     * retries on an invalid DN.
     */
    public List<LdapObject> validateGroupDNSyntax(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery,@Nullable String[] attributesToReturn,
            @Nullable LdapPaging ldapPaging)
            throws DirectoryServiceException {

        // The group filter is used whatever the caller's type, because this method checks group
        // DNs only.
        String searchFilter = extractSearchFilter(ldapDirectoryConfig, ldapQuery, LdapQueryType.GROUP);

        if (isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {

            return validateGroupDNSyntaxsWithAdvancedFilters(ldapDirectoryConfig, ldapQuery, searchFilter,
                    attributesToReturn, ldapPaging, SearchControls.SUBTREE_SCOPE);

        } else {
            return getLdapObjects(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn,
                    ldapPaging, SearchControls.OBJECT_SCOPE);
        }
    }

    /**
     * Handles queries whose base part may not be a usable DN: it cleans the base, searches, and on
     * ErrorInvalidDN searches again from the base DN, matching the query text as a value in the
     * filter.
     */
    private List<LdapObject> getLdapObjectsWithAdvancedFilters(LdapDirectoryConfig ldapDirectoryConfig,
                                   String ldapQuery, String searchFilter, String[] attributesToReturn, LdapPaging ldapPaging, int searchScope, LdapQueryType queryType) throws DirectoryServiceException {
        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
        try {
            // Without a ';' the query goes unchanged to getLdapObjects, which strips nothing and
            // uses it directly as the base.
            if (null != ldapQuery && ldapQuery.contains(";")) {
                int searchFilterIndex = ldapQuery.indexOf(";");
                // ldapQuery is reassigned here, so the catch block below sees the trimmed base
                // part or the base DN, not the original text.
                ldapQuery = ldapQuery.substring(0, searchFilterIndex).trim();

                // fall back to the base DN when the search base is not a valid DN
                if (!LdapNameUtil.isDNValidForOpenldap(ldapQuery) || "".equals(ldapQuery)) {
                    // An empty base part, as in ";(cn=x)", or one that fails isDNValidForOpenldap,
                    // is replaced by the configured base DN.
                    ldapQuery = ldapDirectoryConfig.getBaseDN();
                }

            }
            ldapObjects = getLdapObjects(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn, ldapPaging, searchScope);
        } catch (DirectoryServiceException directoryServiceException) {
            // Only ErrorInvalidDN leads to the retry; every other failure is wrapped as
            // ProblemQueryingDirectory, with the cleaned query in the message.
            if (directoryServiceException.getType() != BaseException.ExceptionType.ErrorInvalidDN) {
                throw new DirectoryServiceException(
                        String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                        directoryServiceException,BaseException.ExceptionType.ProblemQueryingDirectory, null,
                        ldapQuery,ldapDirectoryConfig.getFullUrl(),directoryServiceException.getLocalizedMessage());
            }

            // Retry from the base DN, matching the original search base as a value in the search filter
            String newSearchFilter = null;
            // The retry filter matches the query text as a value of the custom user filter
            // attribute or the DN attribute. For example, "uid=jdoe" gives "(&<user
            // query>(<attr>=uid=jdoe))".
            if(LdapQueryType.USER.equals(queryType)) {
                newSearchFilter = LdapConnector.getSearchFilterForUsers(ldapDirectoryConfig,
                        ArrayUtils.toArray(ldapQuery), queryType);
            }else {
                newSearchFilter = LdapConnector.getSearchFilterForGroups(ldapDirectoryConfig,
                        (List<String>) CollectionUtils.arrayToList(ArrayUtils.toArray(ldapQuery)), queryType);
            }
            // The second search starts at the base DN with the new filter, so the rejected text is
            // only compared as a value and never parsed as a name.
            ldapObjects = getLdapObjects(ldapDirectoryConfig, ldapDirectoryConfig.getBaseDN(), newSearchFilter, attributesToReturn, ldapPaging, searchScope);
        }
        return ldapObjects;
    }

    private List<LdapObject> validateGroupDNSyntaxsWithAdvancedFilters(LdapDirectoryConfig ldapDirectoryConfig,
                                               String ldapQuery,String searchFilter,String[] attributesToReturn,LdapPaging ldapPaging, int objectScope) throws DirectoryServiceException{
        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
        try {
            // objectScope comes from validateGroupDNSyntax as SUBTREE_SCOPE on this path.
            ldapObjects = getLdapObjects(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn, ldapPaging, objectScope);

        }catch (DirectoryServiceException directoryServiceException){
            // An invalid DN goes on to a lookup of matching groups from the base DN; any other
            // failure is wrapped and rethrown.
            if (directoryServiceException.getType() == BaseException.ExceptionType.ErrorInvalidDN) {
                return handleInvalidDNandRetry(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn, ldapPaging, objectScope);
            }

            throw new DirectoryServiceException(
                    String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                    directoryServiceException, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                    ldapQuery, ldapDirectoryConfig.getFullUrl(), directoryServiceException.getLocalizedMessage());
        }
        return ldapObjects;
    }

    /**
     * Finds groups whose DN attribute, or custom group filter attribute on the advanced path,
     * equals the query text, searching under the base DN. It then runs the original filter and
     * scope again, based at each match's full DN, and concatenates the results.
     */
    private List<LdapObject> handleInvalidDNandRetry(LdapDirectoryConfig ldapDirectoryConfig, String ldapQuery, String searchFilter,
                                                     String[] attributesToReturn, LdapPaging ldapPaging, int searchScope) throws DirectoryServiceException{
        final boolean getAllResults = true;
        byte[] pagedResultsCookie = null;
        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();

        // Computed before getLdapContext is called: when no paging context existed yet, this call
        // created the context and must close it in finally.
        final boolean ownsLdapContext = ldapPaging == null || ldapPaging.getLdapContext() == null;
        LdapContext ldapContext = getLdapContext(ldapPaging, ldapDirectoryConfig, getAllResults, pagedResultsCookie);
        SortKey[] sortKeys = null;
        SearchControls searchControl = new SearchControls();
        // The same scope is used for the lookup of matching groups and for the follow-up searches.
        searchControl.setSearchScope(searchScope);


        // Builds the filter "(&<group query>(<attr>=<escaped query>))", which treats the query
        // text as a value to match rather than as a search base.
        String newSearchFilter=LdapConnector.getSearchFilterForGroups(ldapDirectoryConfig, (List<String>) CollectionUtils.arrayToList(ArrayUtils.toArray(ldapQuery)), LdapQueryType.GROUP);

        try {
            // Uses the critical paged control. A server that rejects it raises
            // OperationNotSupportedException, which leads to the VLV branch below.
            NamingEnumeration<SearchResult> searchResults = ldapSearch(ldapContext, ldapDirectoryConfig.getBaseDN(), newSearchFilter, searchControl, PAGE_SIZE, pagedResultsCookie);
            while (searchResults.hasMoreElements()) {
                SearchResult result = searchResults.next();
                String ldapDNNameByNameSpace = result.getNameInNamespace();
                // Each follow-up call takes a context through getLdapContext, which returns the
                // paging holder's context when one exists, otherwise a new one.
                ldapObjects.addAll(getLdapObjects(ldapDirectoryConfig, ldapDNNameByNameSpace, searchFilter, attributesToReturn, ldapPaging, searchScope));
            }
        } catch (IOException e) {
            throw new DirectoryServiceException("Problem encoding paging cookie", e, BaseException.ExceptionType.PagingCookieError);
        } catch (NamingException e) {
            // Only OperationNotSupportedException goes on to the virtual-list-view branch; other
            // naming failures are wrapped as ProblemQueryingDirectory.
            if (!(e instanceof OperationNotSupportedException)) {
                    throw new DirectoryServiceException(
                            String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                            e, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                            ldapQuery, ldapDirectoryConfig.getFullUrl(), e.getLocalizedMessage());
            }
            // Within this fallback, failures are printed to stderr and reported as directory
            // errors.
            sortKeys = new SortKey[]{new SortKey(ldapDirectoryConfig.getCustomDirectorySearchAttribute(), true, "caseIgnoreOrderingMatch")};

            SortControl sortControl = null;
            VirtualListViewControl virtualListViewControl = null;

            try {
                // A virtual-list-view search needs server-side sorting, so a critical sort on the
                // custom directory search attribute is sent together with the VLV control.
                sortControl = new SortControl(ldapDirectoryConfig.getCustomDirectorySearchAttribute(), true);
                virtualListViewControl = new VirtualListViewControl(VLV_OPENLDAP_INDEX_START, VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_PAGINATION_SIZE - 1, true);

                // Replaces the paged control set earlier by ldapSearch, so this search carries
                // only the sort and VLV controls.
                ldapContext.setRequestControls(new Control[]{sortControl, virtualListViewControl});
                NamingEnumeration<SearchResult> searchResults = ldapSearchVLV(ldapContext, ldapDirectoryConfig.getBaseDN(), newSearchFilter, searchControl);
                while (searchResults.hasMoreElements()) {
                    SearchResult result = searchResults.next();
                    String ldapDNNameByNameSpace = result.getNameInNamespace();
                    // Each match's full DN is searched again through the VLV method, with the
                    // caller's filter, attributes and scope.
                    ldapObjects.addAll(getLdapObjectsByVLVExtension(ldapDirectoryConfig, ldapDNNameByNameSpace, searchFilter, attributesToReturn, ldapPaging, searchScope));
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                throw new DirectoryServiceException("Problem encoding paging cookie", e1, BaseException.ExceptionType.PagingCookieError);
            } catch (NamingException e1) {
                e1.printStackTrace();
                throw new DirectoryServiceException(
                        String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                        e1, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                        ldapQuery, ldapDirectoryConfig.getFullUrl(), e1.getLocalizedMessage());
            }
        } finally {
            // A context taken from the paging holder is left open, because the holder owns it.
            if (ownsLdapContext) {
                closeLdapContextQuietly(ldapContext);
            }
        }

        return ldapObjects;
    }

    private List<LdapObject> getLdapObjects(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String ldapQuery,@Nonnull String searchFilter,
            @Nullable String[] attributesToReturn,@Nullable LdapPaging ldapPaging, @Nonnull int searchScope)
            throws DirectoryServiceException {
        // Throws NullPointerException before a context is opened.
        Preconditions.checkNotNull(ldapDirectoryConfig);
        Preconditions.checkNotNull(ldapQuery);

        final boolean getAllResults = true;

        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
        // A null cookie makes the first request start at the beginning of the result set; later
        // values come from the server's response control.
        byte[] pagedResultsCookie = null;
        LdapContext ldapContext = null;

        // Returns the paging holder's context when it has one, otherwise a new context that this
        // method must close.
        ldapContext = getLdapContext(ldapPaging, ldapDirectoryConfig, getAllResults, pagedResultsCookie);

        try {
            // Only the part before the first ';' is used as the search base; the filter arrives
            // separately.
            String searchDn = stripSearchFilter(ldapQuery);

            if (ldapDirectoryConfig.getType() == Type.ActiveDirectory) {
                // For Active Directory each backslash is doubled, for example "CN=Smith\, John"
                // becomes "CN=Smith\\, John", before JNDI parses the name.
                searchDn = searchDn.replace("\\", "\\\\");
            }

            // A forward slash in a String name is a component separator for JNDI composite names,
            // so it is escaped to stay part of the DN.
            searchDn = searchDn.replace("/", "\\/");


            SearchControls searchControl = new SearchControls();
            searchControl.setSearchScope(searchScope);
            // Without a list the returning attributes are left unset, so the server sends every
            // attribute.
            if (attributesToReturn != null) {
                searchControl
                        .setReturningAttributes(getAugmentedAttributesToReturn(
                                ldapDirectoryConfig, attributesToReturn));
            }
            logger.info("Starting LDAP Query: "
                    + "Host: "
                    + ldapDirectoryConfig.getFullUrl()
                    + " PageSize - "
                    + PAGE_SIZE
                    + " SearchDN - "
                    + ldapDirectoryConfig.getDistinguishedNameAttribute()
                    + '='
                    + searchDn
                    + " SearchFilter - "
                    + searchFilter
                    + " Scope - "
                    + searchControl.getSearchScope());
            // Each pass reads one page of PAGE_SIZE entries and converts it, then takes the cookie
            // for the next page. The loop ends once the server returns no cookie;
            // PagedResultsResponseControl.getCookie returns null when no entries remain.
            do {
                NamingEnumeration<SearchResult> searchResults = ldapSearch(
                        ldapContext, searchDn, searchFilter, searchControl,
                        PAGE_SIZE, pagedResultsCookie);
                // getLdapObjectsFromSearchResults consumes the whole enumeration, which has to
                // happen before the response controls for this page can be read.
                ldapObjects.addAll(getLdapObjectsFromSearchResults(
                        ldapDirectoryConfig, searchResults, ldapContext));

                // Examine the paged results control response
                Control[] responseControls = ldapContext.getResponseControls();
                if (responseControls != null) {
                    for (int i = 0; i < responseControls.length; i++) {
                        if (responseControls[i] instanceof PagedResultsResponseControl) {
                            PagedResultsResponseControl prrc = (PagedResultsResponseControl) responseControls[i];
                            pagedResultsCookie = prrc.getCookie();
                        }
                    }
                }
            } while (pagedResultsCookie != null && getAllResults);

            boolean closeLdapContext = true;
            if (ldapPaging != null) {
                // Clears any cookie the holder kept from an earlier call, so a stale cookie cannot
                // be sent again with the next request.
                ldapPaging.resetPagedResultsCookieByteArray();
                if (pagedResultsCookie != null) {
                    // When a cookie is left, it is saved in the holder and the context is handed
                    // over, unclosed, so a later call can continue from this point.
                    ldapPaging.getPagedResultsCookieByteArray().write(
                            pagedResultsCookie);
                    ldapPaging.setLdapContext(ldapContext);
                    closeLdapContext = false;
                } else {
                    // Clearing the holder's context means the finally block no longer treats it as
                    // owned by the holder, so it is closed.
                    ldapPaging.setLdapContext(null);
                }
            }

            logger.info("Query Completed for SearchDN - " + searchDn
                    + " SearchFilter - " + searchFilter);

            if (closeLdapContext) {
                ldapContext.close();
            }

        } catch (IOException ioe) {
            logger.error("Problem reading from LDAP directory: ", ioe);
            throw new DirectoryServiceException(
                    "Problem encoding paging cookie", ioe, BaseException.ExceptionType.PagingCookieError);
        } catch (NameNotFoundException nnfe) {
            // A missing base DN is not an error; the objects collected so far, often none, are
            // returned.
            logger.warn("No results found for query: " + ldapQuery + ", cause: "
                    + nnfe.getMessage());
        } catch (NamingException ne) {
            // InvalidNameException becomes ErrorInvalidDN, which the advanced-filter callers catch
            // in order to retry from the base DN; other failures become ProblemQueryingDirectory.
            if (!(ne instanceof OperationNotSupportedException)) {
                if (ne instanceof InvalidNameException) {
                    throw new DirectoryServiceException("InValidDn", ne, BaseException.ExceptionType.ErrorInvalidDN);
                }
                throw new DirectoryServiceException(
                        String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                        ne, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                        ldapQuery, ldapDirectoryConfig.getFullUrl(), ne.getLocalizedMessage());
            }
            logger.error("ERROR : OperationNotSupportedException - Extension not supported");
            // The server refused the critical paged control, so the same query is run again with
            // sorted virtual-list-view windows.
            ldapObjects = getLdapObjectsByVLVExtension(ldapDirectoryConfig, ldapQuery, searchFilter, attributesToReturn, ldapPaging, searchScope);
        } finally {
            // The context is closed unless the paging holder now refers to this exact context,
            // which is the only case where it must stay open.
            if (ldapPaging == null || ldapPaging.getLdapContext() != ldapContext) {
                closeLdapContextQuietly(ldapContext);
            }
        }
        return ldapObjects;
    }

    /**
     * Reads a whole result set through sorted virtual-list-view windows of
     * VLV_OPENLDAP_PAGINATION_SIZE entries. It is used when the server does not accept the
     * paged-results control.
     */
    public List<LdapObject> getLdapObjectsByVLVExtension(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                         @Nonnull String ldapQuery,@Nonnull String searchFilter,
                                                         @Nullable String[] attributesToReturn,@Nullable LdapPaging ldapPaging, @Nonnull int searchScope)
            throws DirectoryServiceException {

        final boolean getAllResults = true;

        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
        logger.info("IN VLV Search, normal extension didn't work");

        byte[] pagedResultsCookie = null;
        LdapContext ldapContext = null;

        try {
            String searchDn = stripSearchFilter(ldapQuery);
            // Only the slash is escaped on this path; unlike the paged search, backslashes are not
            // doubled for Active Directory.
            searchDn = searchDn.replace("/", "\\/");

            SearchControls searchControl = new SearchControls();
            searchControl.setSearchScope(searchScope);
            if (attributesToReturn != null) {
                searchControl.setReturningAttributes(getAugmentedAttributesToReturn(
                        ldapDirectoryConfig, attributesToReturn));
            }
            logger.info("Starting LDAP Query: "
                    + "Host: "
                    + ldapDirectoryConfig.getFullUrl()
                    + " PageSize - "
                    + VLV_OPENLDAP_PAGINATION_SIZE
                    + " SearchDN - "
                    + ldapDirectoryConfig.getDistinguishedNameAttribute()
                    + '='
                    + searchDn
                    + " SearchFilter - "
                    + searchFilter
                    + " Scope - "
                    + searchControl.getSearchScope());

            // The context is created inside the try block. If creating it fails, the
            // DirectoryServiceException passes through, and the finally block's quiet close
            // ignores the null context.
            ldapContext = getLdapContext(ldapPaging, ldapDirectoryConfig, getAllResults, pagedResultsCookie);

            SortKey[] sortKeys = new SortKey[]{
                new SortKey(ldapDirectoryConfig.getCustomDirectorySearchAttribute(), true, "caseIgnoreOrderingMatch")};

            // The second argument of SortControl is criticality. Sorting on the custom directory
            // search attribute gives the VLV windows a stable order to index into.
            SortControl sortControl = new SortControl(ldapDirectoryConfig.getCustomDirectorySearchAttribute(), true);
            VirtualListViewControl virtualListViewControl = new VirtualListViewControl(VLV_OPENLDAP_INDEX_START, VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_PAGINATION_SIZE - 1, true);
            // Request controls stay on the context, so every search in the loop below carries the
            // sort and the current window, until they are replaced.
            ldapContext.setRequestControls(new Control[]{sortControl, virtualListViewControl});

            while (true) {
                NamingEnumeration<SearchResult> searchResults = ldapSearchVLV(ldapContext, searchDn, searchFilter, searchControl);
                ldapObjects.addAll(getLdapObjectsFromSearchResults(
                        ldapDirectoryConfig, searchResults, ldapContext));

                // The enumeration is closed before the response controls are read, so the server's
                // VLV response for this window is available.
                searchResults.close();

                Control[] controls = ldapContext.getResponseControls();
                VirtualListViewResponseControl virtualListViewResponseControl = null;

                for (int i = 0; i < controls.length; i++) {
                    if (controls[i] instanceof VirtualListViewResponseControl) {
                        virtualListViewResponseControl = (VirtualListViewResponseControl) controls[i];
                        if (virtualListViewResponseControl.getResultCode() == 0) {
                            // A result code of 0 moves the next window to the returned target
                            // offset plus 2000; for example, a target of 1 gives 2001, then 4001.
                            virtualListViewControl = new VirtualListViewControl(virtualListViewResponseControl.getTargetOffset() + VLV_OPENLDAP_PAGINATION_SIZE,
                                    VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_BEFORE_COUNT, VLV_OPENLDAP_PAGINATION_SIZE - 1, true);
                            // The sort control is sent again with the new window, because
                            // setRequestControls replaces the whole control list.
                            ldapContext.setRequestControls(new Control[]{sortControl, virtualListViewControl});
                        }
                        break;
                    }
                }
                //exiting the loop if no more results
                if (virtualListViewResponseControl != null &&
                        ldapObjects.size() < virtualListViewResponseControl.getListSize()) {
                    logger.info("More Results are found and results are fetched in paginated way, continuing the loop");
                } else {
                    logger.info("There is no additional result to query, breaking the paginated loop");
                    break;
                }
            }
            ldapContext.close();
        } catch (IOException ioe) {
            logger.error("Problem reading from LDAP directory: ", ioe);
            throw new DirectoryServiceException(
                    "Problem encoding paging cookie", ioe, BaseException.ExceptionType.PagingCookieError);
        } catch (NameNotFoundException nnfe) {
            logger.warn("No results found for query: " + ldapQuery + ", cause: "
                    + nnfe.getMessage());
        } catch (NamingException ne) {
            logger.error("Problem reading from LDAP directory: ", ne);
            throw new DirectoryServiceException(
                    String.format("Problem querying directory %s for query %s.", ldapDirectoryConfig.getFullUrl(), ldapQuery),
                    ne, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                    ldapQuery, ldapDirectoryConfig.getFullUrl(), ne.getLocalizedMessage());
        } finally {
            // As in the paged search, the context is closed unless the paging holder refers to it.
            if (ldapPaging == null || ldapPaging.getLdapContext() != ldapContext) {
                closeLdapContextQuietly(ldapContext);
            }
        }

        return ldapObjects;
    }

    private boolean isVLVControlSupported(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
        try {
            LdapContext ldapContext = factoryHelper.getLdapContext(ldapDirectoryConfig);
            String[] returningAttributes = new String[]{"supportedControl"};
            Attributes attrs = null;

            attrs = ldapContext.getAttributes("", returningAttributes);

            Attribute attr = attrs.get("supportedControl");

            ldapContext.close();

            if (attr == null)
                return false;

            return attr.remove(VLV_CONTROL_OID);

        } catch (NamingException ne) {
            throw new DirectoryServiceException(String.format("No search extension available to query the ldap server", ldapDirectoryConfig.getFullUrl()),
                    ne, BaseException.ExceptionType.ProblemQueryingDirectory, null,
                    ldapDirectoryConfig.getFullUrl(), ne.getLocalizedMessage());
        }

    }

    /**
     * Returns the paging holder's context when it has one, otherwise a new context from the
     * factory. The caller must close a new context unless it hands it over to the holder.
     */
    private LdapContext getLdapContext(@Nullable LdapPaging ldapPaging, @Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull boolean getAllResults,
                                       @Nullable byte[] pagedResultsCookie) throws DirectoryServiceException {
        LdapContext ldapContext = null;
        if (ldapPaging != null) {
            ldapContext = (ldapPaging.getLdapContext() != null) ? ldapPaging
                    .getLdapContext() : factoryHelper.getLdapContext(
                    ldapDirectoryConfig);
            pagedResultsCookie = (ldapPaging
                    .getPagedResultsCookieByteArray().size() > 0) ? ldapPaging
                    .getPagedResultsCookieByteArray().toByteArray() : null;
            getAllResults = false;
        } else {
            ldapContext = factoryHelper.getLdapContext(ldapDirectoryConfig);
        }
        return ldapContext;
    }

    /**
     * Accepts null and logs a failed close instead of throwing, so calling it in a finally block
     * cannot replace an exception already in flight.
     */
    private static void closeLdapContextQuietly(@Nullable LdapContext ldapContext) {
        if (ldapContext == null) {
            return;
        }
        try {
            ldapContext.close();
        } catch (NamingException e) {
            logger.warn("Problem closing the ldap context", e);
        }
    }

    /**
     * Ends a paging session by closing the context the holder kept. The holder still refers to the
     * closed context afterwards.
     */
    public void closeLdapContext(LdapPaging ldapPaging) throws DirectoryServiceException {
        try {
            if (ldapPaging.getLdapContext() != null) {
                ldapPaging.getLdapContext().close();
            }
        } catch (NamingException e) {
            logger.error("Problem closing the ldap context", e);
            throw new DirectoryServiceException("Problem closing the ldap context", e, BaseException.ExceptionType.DirectoryConnectionError, null, e.getLocalizedMessage());
        }
    }

    /**
     * Replaces every request control on the context, including VLV or sort controls set earlier,
     * with a single critical paged-results control carrying the given cookie.
     */
    private NamingEnumeration<SearchResult> ldapSearch(
            @Nonnull LdapContext ldapContext, @Nonnull String searchDn, @Nonnull String searchFilter,
            @Nonnull SearchControls searchControl, @Nonnull Integer page_size,
            @Nullable byte[] pagedResultsCookie) throws IOException, NamingException {
        Control pagedResultsControl = new PagedResultsControl(page_size, pagedResultsCookie, Control.CRITICAL);
        ldapContext.setRequestControls(new Control[]{pagedResultsControl});
        return ldapContext.search(searchDn, searchFilter, searchControl);
    }

    /**
     * Adds no controls of its own; it relies on the sort and VLV controls the caller has already
     * set on the context.
     */
    private NamingEnumeration<SearchResult> ldapSearchVLV(
            @Nonnull LdapContext ldapContext, @Nonnull String searchDn, @Nonnull String searchFilter,
            @Nonnull SearchControls searchControl) throws IOException, NamingException {

        return ldapContext.search(searchDn, searchFilter, searchControl);
    }

    /**
     * Cuts at the first ';' without trimming: "ou=Staff,dc=x ;(cn=a)" gives "ou=Staff,dc=x ". Text
     * without ';' is returned as it is.
     */
    public static String stripSearchFilter(String ldapQuery) {
        if (ldapQuery.contains(";")) {
            int searchFilterIndex = ldapQuery.indexOf(";");
            logger.debug("Stripped custom Ldap filter from query");
            return ldapQuery.substring(0, searchFilterIndex);
        }
        return ldapQuery;
    }

    /**
     * Everything after the first ';' is the filter, trimmed, so later ';' characters stay inside
     * it. For example, "ou=Staff;(cn=a;b)" gives "(cn=a;b)".
     */
    public static String extractSearchFilter(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                             @Nonnull String ldapQuery, @Nullable LdapQueryType queryType) {
        // Allow user to define a custom filter
        String searchFilter = null;
        if (ldapQuery.contains(";")) {
            int searchFilterIndex = ldapQuery.indexOf(";");
            searchFilter = ldapQuery.substring(searchFilterIndex + 1).trim();
            logger.debug("Extracted custom Ldap filter: " + searchFilter);
        }
        // A query ending in ';' gives an empty filter rather than null, so no default filter
        // replaces it.
        if (null == searchFilter) {

            // Using default user/group query
            if (queryType == LdapQueryType.USER) {
                // User and group defaults come from the directory configuration; the fixed
                // objectClass filters below cover the other types.
                searchFilter = ldapDirectoryConfig.getUserObjectQuery();
            } else if (queryType == LdapQueryType.GROUP) {
                searchFilter = ldapDirectoryConfig.getGroupObjectQuery();
            } else if (queryType == LdapQueryType.POOL) {
                searchFilter = "(objectClass=pae-DesktopApplication)";
            } else if (queryType == LdapQueryType.FSP) {
                searchFilter = "(objectClass=foreignSecurityPrincipal)";
            } else if (queryType == LdapQueryType.SERVER) {
                searchFilter = "(objectClass=pae-ServerPool)";
            } else if (queryType == LdapQueryType.CROSS_REF){
                searchFilter = "(&(objectClass=crossRef)(nETBIOSName=*))";
            } else if (queryType == LdapQueryType.SITE_SERVER) {
                searchFilter = "(objectClass=server)";
            } else {
                // Any other type is matched only by its objectClass value.
                searchFilter = "(objectClass=" + queryType.getObjectClass()
                        + ")";
            }
        }
        return searchFilter;
    }

    /**
     * Uses a HashSet, so duplicates between the caller's list and the added attributes disappear
     * and the order of the returned array is not kept.
     */
    protected static String[] getAugmentedAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            String[] attributesToReturn) {
        Set<String> as = new HashSet<>();
        if (attributesToReturn != null) {
            as.addAll(Arrays.asList(attributesToReturn));
        }
        // Always add the objectClass attribute. Also add the objectGUID
        // and distinguishedName attributes
        // for every object type in case they have not been explicitly
        // configured. We'll need these attributes to
        // function properly.
        as.add("objectClass");
        // The UUID and DN attributes are always added, because getLdapObjectFromAttributes throws
        // when an entry has no external id or no DN it can resolve.
        as.add(ldapDirectoryConfig.getObjectUuidAttribute());
        as.add(ldapDirectoryConfig.getDistinguishedNameAttribute());

        // On advanced OpenLDAP, the custom user and group filter attribute names are also fetched,
        // since the filter builders match on those attributes.
        if (isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
            as.add(ldapDirectoryConfig.getCustomUserFilter());
            as.add(ldapDirectoryConfig.getCustomGroupFilter());
        }

        return SyncUtil.setToArray(as);
    }

    protected static String[] getAugmentedUserAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            String[] attributesToReturn) {
        // Starts from the base attributes, then adds the membership keys that
        // getLdapObjectFromAttributes reads for users.
        String[] attributes = getAugmentedAttributesToReturn(ldapDirectoryConfig,
                attributesToReturn);
        Set<String> as = new HashSet<>();
        if (attributes != null) {
            as.addAll(Arrays.asList(attributes));
        }

        // Always add the memberOf and primaryGroupId attributes for every
        // object type
        // in case they have not been explicitly configured. We'll need these
        // attributes to
        // function properly.
        as.add(Key.memberOf.name());
        // primaryGroupID is read only when the user has exactly one value of it.
        as.add(Key.primaryGroupID.name());

        return SyncUtil.setToArray(as);
    }

    protected static String[] getAugmentedGroupAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String[] attributesToReturn) {
        // Starts from the base attributes, then adds the keys that getLdapObjectFromAttributes
        // reads for groups.
        String[] attributes = getAugmentedAttributesToReturn(ldapDirectoryConfig,
                attributesToReturn);
        Set<String> as = new HashSet<>();
        if (attributes != null) {
            as.addAll(Arrays.asList(attributes));
        }

        // For OpenLDAP, if attribute configured as custom then it is not
        // added into augmented list
        // Hence, We need to add custom attribute into list
        if (UIDAttribute.custom.equals(ldapDirectoryConfig.getUidAttribute())) {
            // When the uid attribute is set to custom, the group name comes from the custom
            // directory search attribute, so that attribute has to be fetched.
            as.add(ldapDirectoryConfig.getCustomDirectorySearchAttribute());
        }

        as.add(Key.canonicalName.name());
        as.add(Key.member.name());
        // The configured membership attribute is fetched as well; getLdapObjectFromAttributes
        // copies its values under the member key.
        as.add(ldapDirectoryConfig.getMembershipAttribute());
        as.add(Key.primaryGroupToken.name());

        return SyncUtil.setToArray(as);
    }

    /**
     * Augments the attributes to retrieve for both users and groups so that we can do
     * our mapping (for example, use the Unique ID attribute to give objects "externalID").
     *
     * @param ldapDirectoryConfig
     * @param groupAttributesToReturn
     * @param userAttributesToReturn
     * @return
     */
    protected static String[] getAugmentedUserGroupAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String[] groupAttributesToReturn,
            @Nonnull String[] userAttributesToReturn) {
        // The group list goes through the base augmentation; the user list is appended afterwards
        // without any augmentation of its own.
        String[] attributes = getAugmentedAttributesToReturn(ldapDirectoryConfig,
                groupAttributesToReturn);
        Set<String> as = new HashSet<>();
        if (attributes != null) {
            as.addAll(Arrays.asList(attributes));
        }

        // Always add the CANONICAL_NAME attribute to get desc objects to
        // use the selected uid as the desc name
        as.add(Key.canonicalName.name());

        // Always add the member, memberOf and primaryGroupToken and attributes for every
        // object type
        // in case they have not been explicitly configured. We'll need these
        // attributes to function properly.
        as.add(Key.member.name());
        as.add(Key.memberOf.name());
        as.add(Key.primaryGroupToken.name());
        as.add(Key.primaryGroupID.name());
        // The membership attribute is added in case it is not the literal member attribute.
        as.add(ldapDirectoryConfig.getMembershipAttribute());

        // Every user attribute is added as given; the set removes those already present.
        for (String attr : userAttributesToReturn) {
            as.add(attr);
        }
        return SyncUtil.setToArray(as);
    }

    /**
     * Returns the three trust attributes together with the base attributes.
     */
    protected static String[] getAugmentedTrustedForestAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig) {

        List<String> attributes = new ArrayList<>();
        attributes.add(Key.trustPartner.name());
        attributes.add(Key.trustDirection.name());
        attributes.add(Key.securityIdentifier.name());

        // The base augmentation adds objectClass, which getLdapObjectFromAttributes needs to build
        // an LdapTrustedDomain.
        return getAugmentedAttributesToReturn(ldapDirectoryConfig, attributes.toArray(new String[attributes.size()]));
    }

    protected static String[] getAugmentedCrossRefAttributesToReturn(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig) {

        List<String> attributes = new ArrayList<>();
        attributes.add(Key.nCName.name());
        attributes.add(Key.dnsRoot.name());
        attributes.add(Key.nETBIOSName.name());

        // getLdapObjectFromAttributes reads nCName, dnsRoot and nETBIOSName into the
        // cross-reference object.
        return getAugmentedAttributesToReturn(ldapDirectoryConfig, attributes.toArray(new String[attributes.size()]));
    }

    /**
     * Consumes the enumeration completely and converts each entry. Range-paged membership values
     * are fetched first, so each object carries its full member list.
     */
    public List<LdapObject> getLdapObjectsFromSearchResults(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull NamingEnumeration<SearchResult> searchResults,
            @Nonnull LdapContext ldapContext)
            throws NamingException, DirectoryServiceException {
        Preconditions.checkNotNull(ldapDirectoryConfig, "ldapDirectoryConfig cannot be null");
        Preconditions.checkNotNull(searchResults, "searchResults cannot be null");
        List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
        while (searchResults.hasMoreElements()) {
            SearchResult result = searchResults.next();
            // result.getName fetches only the last portion of a DN,
            // so we call the getNameInNamespace() which returns the complete DN
            String ldapDNNameByNameSpace = result.getNameInNamespace();
            Attributes attributes = result.getAttributes();

            // The first check covers pool entries and the second covers group entries, both for
            // the configured membership attribute. A page size of 1500 becomes 1499 in the call.
            int pageSize = getPagedAttributePageSize(attributes, LdapQueryType.POOL.getObjectClass(), ldapDirectoryConfig.getMembershipAttribute());
            if (pageSize > 0) {
                // The follow-up reads address the entry by its full DN, using the same context as
                // the search.
                populatePagedAttributes(result.getNameInNamespace(),
                        ldapDirectoryConfig.getMembershipAttribute(), pageSize - 1,
                        ldapContext, attributes);
            }
            pageSize = getPagedAttributePageSize(attributes, LdapQueryType.GROUP.getObjectClass(), ldapDirectoryConfig.getMembershipAttribute());
            if (pageSize > 0) {
                populatePagedAttributes(result.getNameInNamespace(),
                        ldapDirectoryConfig.getMembershipAttribute(), pageSize - 1,
                        ldapContext, attributes);
            }
            // The result may be null when the entry has no objectClass; that null is added to the
            // list as it is.
            LdapObject ldapObject = getLdapObjectFromAttributes(
                    ldapDirectoryConfig, attributes, ldapContext,
                    ldapDNNameByNameSpace);
            ldapObjects.add(ldapObject);
        }
        return ldapObjects;
    }

    /**
     * Converts a set of {@link Attributes} to an {@link LdapObject}
     *
     * @param ldapDirectoryConfig
     * @param attributes
     * @return the {@link LdapObject}
     * @throws NamingException
     * @throws DirectoryServiceException
     */
    public LdapObject getLdapObjectFromAttributes(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull Attributes attributes, @Nonnull LdapContext ldapContext,
            @Nullable String distinguishedNameFromLDAP)
            throws NamingException, DirectoryServiceException {
        Preconditions.checkNotNull(ldapDirectoryConfig,
                "ldapDirectoryConfig cannot be null");
        Preconditions.checkNotNull(attributes, "attributes cannot be null");
        // objectClass decides which subclass is built. It is present in search results because
        // getAugmentedAttributesToReturn always requests it.
        Attribute objectClass = attributes.get("objectClass");

        Type directoryType = ldapDirectoryConfig.getType();

        // Without objectClass the type cannot be decided; the method returns null after logging,
        // and does not throw.
        if (null == objectClass) {
            logger.warn("Attributes did not include 'objectClass'. What object is this?");
            return null;
        } else {
            // An entry that has both the user class and the group class is rejected before any
            // object is built.
            if (objectClass.contains(LdapQueryType.USER.getObjectClass())
                    && objectClass.contains(LdapQueryType.GROUP
                    .getObjectClass())) {
                throw new DirectoryServiceException(
                        "objectClass must not contain both User and Group.", null, BaseException.ExceptionType.ObjectClassError);
            }

            LdapQueryType queryType = null;
            // On OpenLDAP an entry's classes may be subclasses of the configured user or group
            // class, so the type is also derived from the configured queries and the schema.
            if (Type.OpenLDAP.equals(directoryType)) {
                // objectClass value returns person, organizationalPerson, inetOrgPerson etc..
                // Hence get the parent of the object
                queryType = extractQueryType(ldapDirectoryConfig, objectClass, ldapContext);
            }

            LdapObject ldapObject;
            // Checked in a fixed order: user first, then group, then the other classes, so the
            // first match decides the type.
            if (objectClass.contains(LdapQueryType.USER.getObjectClass())
                    || LdapQueryType.USER.equals(queryType)) {
                ldapObject = new LdapUser();
            } else if (objectClass.contains(LdapQueryType.GROUP
                    .getObjectClass())
                    || LdapQueryType.GROUP.equals(queryType)) {
                ldapObject = new LdapGroup();
            } else if (objectClass.contains(LdapQueryType.POOL.getObjectClass())) {
                ldapObject = new LdapPool();
            } else if (objectClass.contains(LdapQueryType.APPLICATION.getObjectClass())) {
                ldapObject = new LdapApplication();
            } else if (objectClass.contains(LdapQueryType.APPLICATION_ICON.getObjectClass())) {
                ldapObject = new LdapApplicationIcon();
            } else if (objectClass.contains(LdapQueryType.FSP.getObjectClass())) {
                ldapObject = new LdapFsp();
            } else if (objectClass.contains(LdapQueryType.SERVER.getObjectClass())) {
                ldapObject = new LdapFsp();
            } else if (objectClass.contains(LdapQueryType.VCENTER.getObjectClass())) {
                ldapObject = new LdapFsp();
            } else if (objectClass.contains(LdapQueryType.SAML.getObjectClass())) {
                ldapObject = new LdapFsp();
            } else if (objectClass.contains(LdapQueryType.BROKER.getObjectClass())) {
                ldapObject = new LdapBroker();
            } else if (objectClass.contains(LdapQueryType.TRUSTED_DOMAIN.getObjectClass())) {
                ldapObject = new LdapTrustedDomain();
            } else if (objectClass.contains(LdapQueryType.CROSS_REF.getObjectClass())) {
                ldapObject = new LdapCrossRef();
            } else if (objectClass.contains(LdapQueryType.SUBNET.getObjectClass())) {
                ldapObject = new LdapSubnet();
            } else if (objectClass.contains(LdapQueryType.SITE_SERVER.getObjectClass())) {
                ldapObject = new LdapSiteServer();
            } else if (objectClass.contains(LdapQueryType.NTDS_SETTINGS.getObjectClass())) {
                ldapObject = new LdapNtdsSettings();
            } else {
                // An unknown class raises IllegalStateException, which is unchecked, not
                // DirectoryServiceException.
                throw new IllegalStateException("Unsupported objectClass: "
                        + objectClass);
            }

            NamingEnumeration<? extends Attribute> enumeration = attributes
                    .getAll();
            while (enumeration.hasMore()) {
                // Every attribute is cast to BasicAttribute, so any other Attribute implementation
                // would fail here with ClassCastException.
                BasicAttribute attribute = (BasicAttribute) enumeration.next();
                String name = attribute.getID();

                NamingEnumeration<?> values = attribute.getAll();

                // The configured UUID attribute is the only source of the external id; no other
                // attribute sets it.
                if (StringUtils.equals(
                        ldapDirectoryConfig.getObjectUuidAttribute(), name)) {
                    // Active Directory objects must have exactly one objectGUID.
                    if (directoryType.equals(Type.ActiveDirectory)) {
                        // Active Directory GUIDs arrive as raw bytes and must be a single value of
                        // exactly 16 bytes; anything else throws.
                        byte[] bytes = (byte[]) values.next();
                        if (values.hasMore()) {
                            throw new DirectoryServiceException(
                                    "Exactly one value expected for objectGUID attribute.", null, BaseException.ExceptionType.LDAPAttributeError);
                        }
                        if (bytes.length != 16) {
                            throw new DirectoryServiceException(
                                    "Expecting 128 bit objectGUID.", null, BaseException.ExceptionType.Expect128Bit);
                        }
                        // For example, bytes 00 to 0f give hex "000102030405060708090a0b0c0d0e0f".
                        // Reordering gives "03020100050407060809" followed by "0a0b0c0d0e0f", and
                        // hyphenating gives "03020100-0504-0706-0809-0a0b0c0d0e0f".
                        String hex = byteArrayToHexString(bytes);
                        String hexReordered = reverseWindowsNativeIntegerEndianess(hex);
                        String hexReorderedWithHyphens = hyphenate(hexReordered);
                        ldapObject.setExternalId(hexReorderedWithHyphens);
                        // The same Base64 text is stored under the configured attribute name and
                        // under the objectGUID key, so readers of either name find it.
                        ldapObject.setOneAttributeValue(name, new String(
                                Base64.encodeBase64(bytes, false), CHARSET_UTF8));
                        ldapObject.setOneAttributeValue(Key.objectGUID.name(), new String(
                                Base64.encodeBase64(bytes, false), CHARSET_UTF8));
                    } else {
                        // On other directories only the first value is read, and it is decoded
                        // with the platform default charset; the resulting text becomes the
                        // external id.
                        byte[] bytes = (byte[]) values.next();
                        ldapObject.setExternalId(new String(bytes));
                        ldapObject.setOneAttributeValue(Key.objectGUID.name(), new String(
                                        bytes));
                        ldapObject.setOneAttributeValue(name, new String(
                                bytes));
                    }
                } else if ("pae-IconData".equals(name)) {
                    // The icon must be a single binary value, and it is stored as Base64 text.
                    if (directoryType.equals(Type.ActiveDirectory)) {
                        byte[] bytes = (byte[]) values.next();
                        if (values.hasMore()) {
                            throw new DirectoryServiceException(
                                    "Exactly one value expected for icon attribute.", null, BaseException.ExceptionType.LDAPIconAttributeError);
                        }
                        ldapObject.setOneAttributeValue(name, new String(
                                Base64.encodeBase64(bytes, false), CHARSET_UTF8));
                    } else {
                        // Icon sync is only supported for Active Directory.
                        throw new RuntimeException("Does not support icon sync from non-AD");
                    }
                } else if (Key.objectSid.name().equals(name) || Key.securityIdentifier.name().equals(name)) {

                    // Each binary SID value is decoded to text by SidConverter before it is
                    // stored.
                    while (values.hasMore()) {
                        byte[] bytes = (byte[]) values.next();
                        String decodedString = SidConverter.decodeSID(bytes);
                        ldapObject.setOneAttributeValue(name, decodedString);
                    }
                } else { // This is where other Ldap Attributes are handled
                    // Blank strings are dropped. Byte-array values never go into the set; on a
                    // user each one is passed to setUserImage.
                    Set<String> valuesAsSet = new HashSet<>();
                    while (values.hasMore()) {
                        Object value = values.next();
                        if (value instanceof String) {
                            // Avoid setting blank values, so client does not need to check.
                            if (!StringUtils.isBlank((String) value)) {
                                valuesAsSet.add((String) value);
                            }
                        } else if (value instanceof byte[]) {
                            if (ldapObject instanceof LdapUser) {
                                ((LdapUser) ldapObject).setUserImage(new Image(
                                        (byte[]) value));
                            }
                        }
                    }
                    // Values of the configured membership attribute are also stored under the
                    // member key, which the group and pool setters read; they are still stored
                    // under their own name below.
                    if (StringUtils.equals(name, ldapDirectoryConfig.getMembershipAttribute())) {
                        ldapObject.setAttribute(Key.member.name(), valuesAsSet);

                    } else if (StringUtils.equals(name, ldapDirectoryConfig.getDistinguishedNameAttribute())) {
                        // For OpenLDAP, fall back to the DN from the search result when the value is not a proper DN
                        if (Type.OpenLDAP.equals(directoryType)) {
                            // If the set is empty or any value fails to parse as a DN, only the DN
                            // from the search result is used, which may be null when the caller
                            // passed none.
                            if (valuesAsSet.isEmpty() || !isDnFormatProper(valuesAsSet)) {
                                Set<String> dnAsSet = new HashSet<>();
                                dnAsSet.add(distinguishedNameFromLDAP);
                                ldapObject.setAttribute(Key.distinguishedName.name(), dnAsSet);
                            } else {
                                ldapObject.setAttribute(Key.distinguishedName.name(), valuesAsSet);
                            }
                        } else {
                            ldapObject.setAttribute(Key.distinguishedName.name(), valuesAsSet);
                        }
                    }

                    // Every attribute in this branch is also stored under its own name, whatever
                    // was copied above.
                    ldapObject.setAttribute(name, valuesAsSet);
                }
            }

            // The custom directory search attribute stands in for the uid attribute when the uid
            // attribute is set to custom; the name is used for OpenLDAP group names.
            String uidAttribute = UIDAttribute.custom.equals(ldapDirectoryConfig.getUidAttribute()) ?
                    ldapDirectoryConfig.getCustomDirectorySearchAttribute()
                    : ldapDirectoryConfig.getUidAttribute().name();

            // The external id comes only from the UUID branch, so an entry returned without that
            // attribute fails here.
            if (StringUtils.isBlank(ldapObject.getExternalId())) {
                throw new DirectoryServiceException("Expecting non-blank "
                        + ldapDirectoryConfig.getObjectUuidAttribute(), null, BaseException.ExceptionType.NonBlankExternalID);
            }
            Set<String> distinguishedName = ldapObject
                    .getAttribute(Key.distinguishedName.name());
            // When the set does not hold exactly one value and a search-result DN was given, that
            // DN is added to the set; with no such DN the call fails.
            if (distinguishedName.size() != 1) {
                if (StringUtils.isBlank(distinguishedNameFromLDAP)) {
                    throw new DirectoryServiceException(
                            "Exactly one distinguishedName attribute value required.", null, BaseException.ExceptionType.ExactlyOneAttrRequired);
                }
                distinguishedName.add(distinguishedNameFromLDAP);
            }
            // The first element the set yields becomes the object's DN.
            String dn = distinguishedName.iterator().next();
            ldapObject.setDistinguishedName(dn);

            Set<String> canonicalNameValues = ldapObject.getAttribute(Key.canonicalName.name());
            // Only the first canonical name is kept; extra values are logged and otherwise
            // ignored.
            if (canonicalNameValues.size() > 0) {
                ldapObject.setCanonicalName(canonicalNameValues.iterator().next());
                if (canonicalNameValues.size() > 1) {
                    logger.info("Ldap Object has more than one CanonicalName. Defaulting to use the first name - " + ldapObject.getCanonicalName());
                }
            }

            // A user's memberOf set and a single primaryGroupID are copied into the typed fields;
            // with zero or several primaryGroupID values the field is not set.
            if (ldapObject instanceof LdapUser) {
                ((LdapUser) ldapObject).setMemberOf(ldapObject.getAttribute(Key.memberOf
                        .name()));

                Set<String> primaryGroupIDSet = ldapObject
                        .getAttribute(Key.primaryGroupID.name());

                // there should be only one primaryGroupID
                if (primaryGroupIDSet.size() == 1) {
                    ((LdapUser) ldapObject).setPrimaryGroupID(primaryGroupIDSet
                            .iterator().next());
                    // Logged at debug level only, after the value has been set.
                    logger.debug("User: " + ldapObject.getDistinguishedName() + " has primaryGroupID: " + ((LdapUser) ldapObject).getPrimaryGroupID());
                }
            } else if (ldapObject instanceof LdapGroup) {
                // For OpenLDAP, store the uid attribute value as the groupName
                if (Type.OpenLDAP.equals(ldapDirectoryConfig.getType())
                        && ldapObject.getOneAttributeValue(uidAttribute) != null) {
                    ((LdapGroup) ldapObject).setOneAttributeValue(AttributeObject.Field.groupName.name(),
                            ldapObject.getOneAttributeValue(uidAttribute));
                }

                ((LdapGroup) ldapObject).setMember(ldapObject.getAttribute(Key.member.name()));

                ((LdapGroup) ldapObject).setMemberOf(ldapObject.getAttribute(Key.memberOf
                        .name()));

                // Like primaryGroupID for users, the token is set only when the group has exactly
                // one value.
                Set<String> primaryGroupTokenSet = ldapObject
                        .getAttribute(Key.primaryGroupToken.name());

                // there should be only one primaryGroupToken
                if (primaryGroupTokenSet.size() == 1) {
                    ((LdapGroup) ldapObject)
                            .setPrimaryGroupToken(primaryGroupTokenSet
                                    .iterator().next());
                    // Logged at debug level only, after the token has been set.
                    logger.debug("Group: " + ldapObject.getDistinguishedName() + " has primaryGroupToken: " + ((LdapGroup) ldapObject).getPrimaryGroupToken());
                }

            } else if (ldapObject instanceof LdapPool) {
                ((LdapPool) ldapObject).setMember(ldapObject.getAttribute(Key.member.name()));
            } else if (ldapObject instanceof LdapTrustedDomain) {
                ((LdapTrustedDomain) ldapObject).setTrustDirection(Integer.parseInt(ldapObject
                        .getOneAttribute(Key.trustDirection.name())));
                ((LdapTrustedDomain) ldapObject).setTrustPartner(ldapObject
                        .getOneAttribute(Key.trustPartner.name()));
                ((LdapTrustedDomain) ldapObject).setSid(ldapObject
                        .getOneAttribute(Key.securityIdentifier.name()));
            } else if (ldapObject instanceof LdapCrossRef) {
                ((LdapCrossRef) ldapObject).setRootDomainController(
                        ldapObject.getOneAttribute(Key.nCName.name()));

                ((LdapCrossRef) ldapObject).setHost(
                        ldapObject.getOneAttribute(Key.dnsRoot.name()));

                ((LdapCrossRef) ldapObject).setNetBiosName(
                        ldapObject.getOneAttribute(Key.nETBIOSName.name()));
            } else if (ldapObject instanceof LdapSubnet) {
                ((LdapSubnet) ldapObject).setSiteObject(ldapObject.getOneAttribute(Key.siteObject.name()));
            } else if (ldapObject instanceof LdapSiteServer) {
                ((LdapSiteServer) ldapObject).setdNSHostName(
                        ldapObject.getOneAttribute(Key.dNSHostName.name()));
                ((LdapSiteServer) ldapObject).setCn(ldapObject
                        .getOneAttribute(Key.cn.name()));
            }

            // The returned object holds every attribute under its own name, plus the typed fields
            // filled above.
            return ldapObject;
        }
    }

    /**
     * Returns false if any value fails to parse as a DN after its ';' part is cut off. An empty
     * set returns true, which is why the caller checks for emptiness separately.
     */
    protected static boolean isDnFormatProper(Set<String> potentialDNs) {
        boolean isValidDN = true;
        LdapName ldapName = null;
        for (String dn : potentialDNs) {
            try {
                ldapName = new LdapName(LdapConnector.stripSearchFilter(dn));
            } catch (InvalidNameException e) {
                logger.warn("Invalid ldapName encountered  {}  base dn is not valid {}", ldapName, dn);
                isValidDN = false;
            }
        }
        return isValidDN;
    }

    /**
     * Finds whether an OpenLDAP entry counts as a user or a group. Each objectClass value is
     * compared with the configured queries first; then the schema's superclass chain is walked
     * breadth-first. It returns null when neither step matches.
     */
    @Nullable
    private LdapQueryType extractQueryType(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                           @Nonnull Attribute objectClass, @Nonnull LdapContext ldapContext) {
        Set<String> objectClasses = new HashSet<>();
        for (int i = 0; i < objectClass.size(); i++) {
            try {
                // Get query pattern
                String objectClassFilterQuery = String.format(LDAP_FILTER_QUERY_PATTERN,
                        String.valueOf(objectClass.get(i)));

                // For example, "inetOrgPerson" becomes the regex "\(.*=inetOrgPerson\)", which
                // finds a match in a user query such as "(objectClass=inetOrgPerson)".
                LdapQueryType queryType = getQueryType(ldapDirectoryConfig, objectClassFilterQuery);
                if (queryType != null) {
                    return queryType;
                } else {
                    // Classes that match nothing are kept, so their superclasses can be checked in
                    // the schema walk below.
                    objectClasses.add(String.valueOf(objectClass.get(i)));
                }
            } catch (NamingException e) {
                logger.warn("Unable to get attribute value " + objectClass, e);
            }
        }
        // Object class items can be a subclass of each other. Needs to iterate up the
        // chain of class definitions.

        try {
            // Reads the schema from the root of the directory, where the class definitions are
            // published.
            DirContext schema = ldapContext.getSchema("");
            // A queue processed from the front, so direct superclasses are checked before their
            // own superclasses.
            Deque<String> classes = new LinkedList<>(objectClasses);
            while (!classes.isEmpty()) {
                String objClassName = classes.remove();
                // Looks up the class definition in the schema under ClassDefinition/<name>.
                Attributes attrs = schema.getAttributes("ClassDefinition/" + objClassName);
                Attribute attribute = attrs.get("sup");
                // A class without a sup attribute has no parent, so its branch of the walk ends
                // here.
                if (attribute == null) {
                    continue;
                }
                for (int i = 0; i < attribute.size(); i++) {
                    String attrValue = String.valueOf(attribute.get(i));

                    String objectClassFilterQuery = String.format(LDAP_FILTER_QUERY_PATTERN,
                            attrValue);

                    LdapQueryType queryType = getQueryType(ldapDirectoryConfig, objectClassFilterQuery);
                    if (queryType != null) {
                        return queryType;
                    } else {
                        // Superclasses that did not match are queued, so the walk continues up
                        // their chain.
                        classes.add(attrValue);
                    }
                }
            }
        } catch (NamingException e) {
            logger.warn("Unable to get attribute value " + objectClass, e);
        }

        // With null, the caller falls back to the literal objectClass values to decide the type.
        return null;
    }

    /**
     * Check for user/group query in the objectClassFilterQuery and throw back the ldapQueryType
     *
     * @param ldapDirectoryConfig
     * @param objectClassFilterQuery
     * @return
     */
    private LdapQueryType getQueryType(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                       @Nonnull String objectClassFilterQuery) {
        // The pattern is matched against the user query and the bind user query before the group
        // query, so a class that appears in both counts as a user.
        Pattern p = Pattern.compile(objectClassFilterQuery);
        if ((p.matcher(ldapDirectoryConfig.getUserObjectQuery())).find()
                || (p.matcher(ldapDirectoryConfig.getBindUserObjectQuery())).find()) {
            return LdapQueryType.USER;
        }
        if ((p.matcher(ldapDirectoryConfig.getGroupObjectQuery())).find()) {
            return LdapQueryType.GROUP;
        }
        return null;
    }

    /**
     * Lower-case digits, so the hex text and the GUIDs built from it are lower case.
     */
    private final static char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first. Masking before the shift keeps negative
     * bytes in range: byte -85 (0xAB) gives "ab".
     */
    protected static String byteArrayToHexString(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];

        for (int i = 0; i < bytes.length; ++i) {
            chars[2 * i] = HEX_CHARS[(bytes[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[bytes[i] & 0x0F];
        }

        return new String(chars);
    }

    /**
     * Converts the 128 bit hexadecimal native value into a horizon object guid.
     *
     * @param s The String value to be converted. Must not be <code>null</code>.
     * @return The GUID string in hyphenated format. Will not be <code>null</code>.
     * @throws IllegalArgumentException If <code>s</code> is not of the correct length.
     */
    public static String nativeToGuid(@Nonnull String s) {
        // Checks the argument, then reorders the hex string and hyphenates it.
        Preconditions.checkNotNull(s, "The parameter must not be null.");
        Preconditions.checkArgument(s.length() == 32,
                "The parameter must be of length 32.");

        return hyphenate(reverseWindowsNativeIntegerEndianess(s));
    }

    /**
     * Converts a horizon object guid into the 128 bit hexadecimal native value.
     *
     * @param s The String value to be converted. Must not be <code>null</code>.
     * @return The native string with endianness reordered and no hyphens. Will not be <code>null</code>.
     * @throws IllegalArgumentException If <code>s</code> is not of the correct length.
     */
    public static String guidToNative(@Nonnull String s) {
        // reverseWindowsNativeIntegerEndianess is its own inverse, since swapping the same bytes
        // twice restores the input. guidToNative therefore undoes nativeToGuid by removing the
        // hyphens and reordering again.
        Preconditions.checkNotNull(s, "The parameter must not be null.");
        Preconditions.checkArgument(s.length() == 36,
                "The parameter must be of length 36.");

        return reverseWindowsNativeIntegerEndianess(dehyphenate(s));
    }

    /**
     * Reverses the byte order of the first three fields (4, 2 and 2 bytes) of the hex string
     * and leaves the remaining 64 bits alone.
     * e.g. 0123456789abcdef0123456789abcdef
     * returned as 67452301ab89efcd0123456789abcdef
     *
     * The Active Directory returned value is in Windows native endianness.
     *
     * @param s The String value to be converted. <code>null</code> is not allowed.
     * @return The reordered string with no hyphens. Will not be <code>null</code>.
     * @throws IllegalArgumentException If <code>s</code> is not of the correct length.
     */
    protected static String reverseWindowsNativeIntegerEndianess(@Nonnull String s) {
        Preconditions.checkNotNull(s, "The parameter must not be null.");
        Preconditions.checkArgument(s.length() == 32,
                "The parameter must be of length 32.");
        // The length check alone would not catch a hyphenated 32-character string, so hyphens are
        // rejected explicitly.
        Preconditions.checkArgument(!s.contains(DASH),
                "The parameter must not contain hyphens.");

        StringBuffer sb = new StringBuffer();

        // reorder the first 64 bits
        sb.append(s.substring(6, 8));
        sb.append(s.substring(4, 6));
        sb.append(s.substring(2, 4));
        sb.append(s.substring(0, 2));

        // Bytes 4 and 5 are swapped, which is the 2-byte field.
        sb.append(s.substring(10, 12));
        sb.append(s.substring(8, 10));

        // Bytes 6 and 7 are swapped, which is the other 2-byte field.
        sb.append(s.substring(14, 16));
        sb.append(s.substring(12, 14));

        // leave the remainder alone
        sb.append(s.substring(16, 32));

        return sb.toString();
    }

    /**
     * Converts 128 consecutive bit hex string to a GUID. Note that it will be hyphenated but its case will not be changed.
     * e.g. in = 7586de13513b8f4dc750a6e2f1223ccd
     * out = 7586de13-513b-8f4d-c750-a6e2f1223ccd
     *
     * @param s The String value to be hyphenated. Must not be <code>null</code>.
     * @return The hyphenated string. Will not be <code>null</code>.
     * @throws IllegalArgumentException If <code>s</code> is not of the correct length.
     */
    protected static String hyphenate(@Nonnull String s) {
        // Splits the 32 hex characters into 8-4-4-4-12 groups.
        Preconditions.checkNotNull(s, "The parameter must not be null.");
        Preconditions.checkArgument(s.length() == 32,
                "The parameter must be of length 32.");
        Preconditions.checkArgument(!s.contains(DASH),
                "The parameter must not contain hyphens.");

        return s.substring(0, 8) + DASH + s.substring(8, 12) + DASH
                + s.substring(12, 16) + DASH + s.substring(16, 20) + DASH
                + s.substring(20, 32);
    }

    /**
     * Strips out any hyphens in the string.
     * e.g. in = 7586de13-513b-8f4d-c750-a6e2f1223ccd
     * out = 7586de13513b8f4dc750a6e2f1223ccd
     *
     * @param s The String value to be dehyphenated. Must not be <code>null</code>.
     * @return The dehyphenated string. Will not be <code>null</code>.
     * @throws IllegalArgumentException If <code>s</code> is not of the correct length, or not properly hyphenated.
     */
    protected static String dehyphenate(@Nonnull String s) {
        // Checks that the length is 36 and that dashes sit at positions 8, 13, 18 and 23, so only
        // a properly hyphenated GUID is accepted before the dashes are removed.
        Preconditions.checkNotNull(s, "The parameter must not be null.");
        Preconditions.checkArgument(s.length() == 36,
                "The parameter must be of length 36.");
        Preconditions.checkArgument(DASH.equals(s.substring(8, 9)));
        Preconditions.checkArgument(DASH.equals(s.substring(13, 14)));
        Preconditions.checkArgument(DASH.equals(s.substring(18, 19)));
        Preconditions.checkArgument(DASH.equals(s.substring(23, 24)));
        return s.replaceAll(DASH, "");
    }

    /**
     * Optimizes the domain controllers only on Windows, with the feature flag on and SRV lookup in
     * use. The optimizer receives a clone of the configuration; the context is then created from
     * the caller's configuration.
     */
    public LdapContext createLdapContextWithOptimalDomainController(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
        if (LdapFeatureFlagHolder.isWindowsPlatform() && LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled() && ldapDirectoryConfig.getUseSRV()) {
            WindowsDomainControllerOptimizer.INSTANCE.optimizeDomainControllers(ldapDirectoryConfig.clone());
        }
        return createLdapContext(ldapDirectoryConfig);
    }

    /** Creates an {@link LdapContext} for the given directory, retrying on connection failures.
     *
     * @param ldapDirectoryConfig
     * @return
     * @throws DirectoryServiceException
     */
    public LdapContext createLdapContext(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig)
            throws DirectoryServiceException {

        // Locking on System.class makes every context creation in the JVM wait for the others,
        // including creations by other instances and any other code that locks that class.
        synchronized (System.class) {
            // Try to connect at most twice before giving up
            int numRetries = 0;
            ConnectionException connectionException = null;
            // With a base DN present, the domain name is derived from it and written back into the
            // caller's configuration before connecting.
            if (StringUtils.isNotEmpty(ldapDirectoryConfig.getBaseDN())) {
                ldapDirectoryConfig.setDomainName(LdapUtils.getDomainFromDn(ldapDirectoryConfig.getBaseDN()));
            }
            // At most two attempts; only ConnectionException leads to a second attempt.
            while (numRetries < 2) {

                try {
                    WithResponseTime<LdapContext> ldapContext = null;
                    // GSSAPI uses the integrated-auth connect method; every other auth type uses
                    // the regular one.
                    if (ldapDirectoryConfig.getAuthType() == AuthType.GSSAPI) {
                        ldapContext = factoryHelper.getDirectoryConnectService().getLdapContextForIwaDirectoryWithoutProvidedADHost(ldapDirectoryConfig);
                    } else {
                        ldapContext = factoryHelper.getDirectoryConnectService().getLdapContextForDirectoryWithoutProvidedADHost(ldapDirectoryConfig);
                    }
                    // The connect service wraps the context together with its response time; only
                    // the context is returned.
                    return ldapContext.getResponseObject();
                } catch (AuthenticationException authenticationException) {
                    // Authentication failures are not retried, since repeating the same
                    // credentials would fail again; the service's error code is passed on.
                    String errorCode = authenticationException.getErrorCode();
                    throw new DirectoryServiceException("Authentication failed for the given user name and password",
                            authenticationException, BaseException.ExceptionType.AuthenticationError, errorCode);
                } catch (ConnectionException e) {
                    numRetries++;
                    connectionException = e;
                    logger.warn("Trouble connecting to directory, trying again..");
                }
            }
            // Reached after two connection failures; the cause is the last ConnectionException.
            throw new DirectoryServiceException(
                    "Problem connecting to directory.", connectionException, BaseException.ExceptionType.DirectoryConnectionError);
        }
    }

    /**
     * For example, ("memberOf", "CN=G,DC=x") gives
     * "(memberOf:1.2.840.113556.1.4.1941:=CN=G,DC=x)". The value is inserted unescaped, so callers
     * escape it first.
     */
    public static String getChainedSearchFilter(@Nonnull String attribute,
                                                @Nonnull String attributeValue) {
        Preconditions.checkArgument(StringUtils.isNotBlank(attribute));
        Preconditions.checkArgument(StringUtils.isNotBlank(attributeValue));
        StringBuilder filter = new StringBuilder();
        filter.append("(");
        filter.append(attribute);
        filter.append(":");
        filter.append(LdapConnector.LDAP_MATCHING_RULE_IN_CHAIN);
        filter.append(":=");
        filter.append(attributeValue);
        filter.append(")");
        return filter.toString();
    }

    /**
     * For types T1 and T2 and groups A and B with a null operator, the result is
     * "(&(|(objectClass=T1)(objectClass=T2))(&(memberOf:...:=A)(memberOf:...:=B)))". With one
     * group the operator wrapper is left out; with no groups only the class terms remain.
     */
    public static String getChainedFilterForGroups(@Nonnull Type directoryType, @Nonnull Set<String> groupDNs,
            @Nullable FilterOperator attributeOperator, @Nonnull LdapQueryType... queryType) {
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        if (queryType.length > 1) {
            filter.append("(|");
        }
        for (LdapQueryType type : queryType) {
            filter.append("(objectClass=").append(type.getObjectClass()).append(")");
        }
        if (queryType.length > 1) {
            filter.append(")");
        }
        StringBuilder chainedFilterResults = new StringBuilder();
        for (String groupDN : groupDNs) {
            chainedFilterResults.append(getChainedSearchFilter(Key.memberOf.name(), escapeDNForSearchFilter(groupDN, directoryType)));
        }
        // The operator is needed only when several chained terms are combined; AND requires
        // membership in every listed group.
        if (groupDNs.size() > 1) {
            // default operator
            String operatorStr;
            if (null != attributeOperator) {
                operatorStr = attributeOperator.getOperator();
            } else {
                operatorStr = FilterOperator.AND.getOperator();
            }
            filter.append("(").append(operatorStr);
            filter.append(chainedFilterResults);
            filter.append(")");
        } else {
            filter.append(chainedFilterResults);
        }
        filter.append(")");

        return filter.toString();
    }

    /**
     * Returns null for a null or empty DN array. Otherwise it ANDs the type terms with one match
     * term per DN, joining several DNs with OR.
     */
    public static String getSearchFilterForUsers(
            @Nonnull LdapDirectoryConfig directoryConfig, String[] userDNs,
            @Nonnull LdapQueryType... queryType) {
        if (null == userDNs || userDNs.length == 0) {
            return null;
        }
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        if (queryType.length > 1) {
            filter.append("(|");
        }
        for (LdapQueryType type : queryType) {
            // The user type contributes the configured user query; any other type contributes an
            // objectClass term.
            if (LdapQueryType.USER.equals(type)) {
                filter.append(directoryConfig.getUserObjectQuery());
            } else {
                filter.append("(objectClass=").append(type.getObjectClass())
                        .append(")");
            }
        }
        if (queryType.length > 1) {
            filter.append(")");
        }

        if (userDNs.length > 1) {
            filter.append("(|");
        }
        for (String userDN : userDNs) {
            // When a custom user filter attribute is configured, it is matched instead of the DN
            // attribute, whatever the directory type or the advanced setting.
            if (StringUtils.isNotBlank(directoryConfig.getCustomUserFilter())) {
                filter.append(String.format(
                        "(%s=%s)",
                        directoryConfig.getCustomUserFilter(),
                        escapeDNForSearchFilter(userDN,directoryConfig.getType())));
            } else {
                filter.append(String.format("(%s=%s)",
                        directoryConfig.getDistinguishedNameAttribute(),
                        escapeDNForSearchFilter(userDN,directoryConfig.getType())));
            }
        }
        if (userDNs.length > 1) {
            filter.append(")");
        }
        filter.append(")");
        return filter.toString();
    }

    /**
     * Escapes a DN so it can be used as a filter value. Directory-specific backslash handling runs
     * first, then * ( and ) are escaped. Because of that order, the backslashes in \2A, \28 and
     * \29 are not escaped again.
     */
    public static String escapeDNForSearchFilter(String distinguishedName, Type directoryType) {
        String escapedString = distinguishedName;

        if (directoryType == Type.OpenLDAP) {

            for (Map.Entry<String, String> escapedCharacters : LdapConnector.searchFilterEscapeCharactersOpenLdap.entrySet()) {
                escapedString = escapedString.replace(escapedCharacters.getKey(),
                        escapedCharacters.getValue());
            }

        } else {   // Active Directory

            // For Active Directory every backslash becomes \5c; for example, "CN=Smith\, John"
            // becomes "CN=Smith\5c, John".
            escapedString = distinguishedName.replace("\\", "\\5c");

        }

        // For example, "CN=Ops (East)" becomes "CN=Ops \28East\29".
        for (Map.Entry<String, String> escapedCharacters : LdapConnector.searchFilterEscapeCharacters.entrySet()) {
            escapedString = escapedString.replace(escapedCharacters.getKey(),
                    escapedCharacters.getValue());
        }

        return escapedString;
    }

    /**
     * Returns null for a null or empty collection. Otherwise it ANDs the group and user queries
     * for the requested types, which are the only types that add anything, with one match term per
     * DN, joining several DNs with OR.
     */
    public static String getSearchFilterForGroups(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            Collection<String> groupDNs, @Nonnull LdapQueryType... queryType) {
        if (null == groupDNs || groupDNs.size() == 0) {
            return null;
        }
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        if (queryType.length > 1) {
            filter.append("(|");
        }
        for (LdapQueryType type : queryType) {
            if (LdapQueryType.GROUP.equals(type)) {
                filter.append(ldapDirectoryConfig.getGroupObjectQuery());
            } else if (LdapQueryType.USER.equals(type)) {
                filter.append(ldapDirectoryConfig.getUserObjectQuery());
            }
        }
        if (queryType.length > 1) {
            filter.append(")");
        }

        if (groupDNs.size() > 1) {
            filter.append("(|");
        }
        // The custom group filter attribute replaces the DN attribute only on advanced OpenLDAP
        // with a non-blank value; otherwise the DN attribute is matched.
        if (isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig) && StringUtils.isNotBlank(ldapDirectoryConfig.getCustomGroupFilter())) {
            for (String groupDN : groupDNs) {
                filter.append(String.format("(%s=%s)", ldapDirectoryConfig.getCustomGroupFilter(),escapeDNForSearchFilter(groupDN,ldapDirectoryConfig.getType())));
            }
        } else {
            for (String groupDN : groupDNs) {
                filter.append(String.format("(%s=%s)", ldapDirectoryConfig.getDistinguishedNameAttribute(),escapeDNForSearchFilter(groupDN,ldapDirectoryConfig.getType())));
            }
        }
        if (groupDNs.size() > 1) {
            filter.append(")");
        }
        filter.append(")");
        return filter.toString();
    }

    /**
     * True only when the directory is OpenLDAP and its advanced option is on.
     */
    public static boolean isAdvancedOpenLdapConfigEnabled(LdapDirectoryConfig ldapDirectoryConfig) {
        return (ldapDirectoryConfig.getType() == Type.OpenLDAP && ldapDirectoryConfig.isAdvancedOpenLdapConfig());
    }

    /**
     * Builds the same shape as getSearchFilterForGroups, but on advanced OpenLDAP the values are
     * inserted without escaping. Either the custom membership attribute is matched, or the value
     * is wrapped in parentheses as it is, so it must already read attr=value.
     */
    public static String getSearchFilterForGroupMembers(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            Collection<String> groupDNs, @Nonnull LdapQueryType... queryType) {
        if (null == groupDNs || groupDNs.size() == 0) {
            return null;
        }
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        if (queryType.length > 1) {
            filter.append("(|");
        }
        for (LdapQueryType type : queryType) {
            if (LdapQueryType.GROUP.equals(type)) {
                filter.append(ldapDirectoryConfig.getGroupObjectQuery());
            } else if (LdapQueryType.USER.equals(type)) {
                filter.append(ldapDirectoryConfig.getUserObjectQuery());
            }
        }
        if (queryType.length > 1) {
            filter.append(")");
        }

        if (groupDNs.size() > 1) {
            filter.append("(|");
        }

        if (isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig) && StringUtils.isNotBlank(ldapDirectoryConfig.getCustomGroupFilter())) {

            for (String groupDN : groupDNs) {
                if (StringUtils.isNotBlank(ldapDirectoryConfig.getCustomUserMembershipFilter())) {
                    // The value is not escaped here, unlike the DN-attribute branch below.
                    filter.append(String.format("(%s=%s)", ldapDirectoryConfig.getCustomUserMembershipFilter(), groupDN));
                } else {
                    filter.append("(" + groupDN + ")");
                }
            }
        } else {
            for (String groupDN : groupDNs) {
                filter.append(String.format("(%s=%s)", ldapDirectoryConfig.getDistinguishedNameAttribute(),escapeDNForSearchFilter(groupDN,ldapDirectoryConfig.getType())));
            }
        }
        if (groupDNs.size() > 1) {
            filter.append(")");
        }
        filter.append(")");
        return filter.toString();
    }

    /**
     * Tries each domain controller of the realm until one answers with a result. Success returns;
     * a soft, hard or other error code throws; a generic Kerberos failure marks that controller as
     * failed and moves on to the next.
     */
    public void changeUserPassword(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                   @Nonnull String username, @Nonnull String realm, @Nonnull String oldPassword,
                                   @Nonnull String newUserPassword)
            throws DirectoryServiceException,ChangeUserPasswordException {

        Preconditions.checkNotNull(username);
        Preconditions.checkNotNull(oldPassword);
        Preconditions.checkNotNull(newUserPassword);

        // The whole of username and realm must be ASCII; otherwise the change is refused before
        // any controller is contacted.
        CharMatcher matter = CharMatcher.ascii();
        if (!matter.matchesAllOf(username + realm)) {
            throw new ChangeUserPasswordException("Error changing user's password",
                    new IllegalArgumentException(), BaseException.ExceptionType.requireAsciiDomainAndUsername);
        }

        String userPrincipal;
        if (username.contains(LdapConnector.UPN_DELIMITER)) {
            String[] usernameComponents = username.split(LdapConnector.UPN_DELIMITER);
            userPrincipal = new StringBuilder(usernameComponents[0].trim())
                    .append(LdapConnector.UPN_DELIMITER)
                    .append(usernameComponents[1].toUpperCase().trim()).toString();
        } else {
            userPrincipal = username + LdapConnector.UPN_DELIMITER + realm.toUpperCase();
        }

        // Controllers are looked up by the lower-cased realm, which also serves as the key for the
        // failure report below.
        List<DomainController> hosts = DomainControllerLookUpService.getInstance()
                .getDomainControllers(ldapDirectoryConfig, realm.toLowerCase(), DomainLookUpType.DOMAIN_NAME);
        // Holds the last generic Kerberos error, which becomes the cause of the final exception
        // when no controller gives a result.
        KerberosException e = null;
        for (DomainController host : hosts) {
            // Each controller gets its own configuration: TCP only, and AES256-CTS-HMAC-SHA1-96 as
            // the only encryption type.
            KdcConfig config = factoryHelper.getDefaultKDCConfig();
            config.setHostName(host.getHost());
            config.setUseUdp(false);
            Set<EncryptionType> enct = new HashSet<>();
            enct.add(EncryptionType.AES256_CTS_HMAC_SHA1_96);
            config.setEncryptionTypes(enct);

            KdcConnection conn = factoryHelper.createKdcConnection(config);
            ChangePasswordResult res = null;
            try {
                res = conn.changePassword(userPrincipal, oldPassword, newUserPassword);
            } catch (ChangePasswordException e1) {
                Throwable cause = e1.getCause();
                if (cause != null && cause instanceof KerberosException) {
                    KerberosException krbException = (KerberosException) cause;
                    // A generic Kerberos error is treated as an unreachable server: the controller
                    // is reported as failed and the next one is tried.
                    if (ErrorType.getTypeByValue(krbException.getErrorCode()).equals(
                            ErrorType.KRB_ERR_GENERIC)) {
                        e = krbException;
                        logger.error("Error changing password for user : " + userPrincipal +
                                ". Server unreachable. Querying next available server. ", e1);
                        DomainControllerLookUpService.getInstance().onFailure(ldapDirectoryConfig, realm.toLowerCase(),
                                DomainLookUpType.DOMAIN_NAME, host);
                        // change password with different host.
                        continue;
                    }
                }

                // Any other failure is retried on the same connection with the principal names
                // derived from the user's UPN in the directory.
                logger.error("Error changing password for user : " + userPrincipal, e1);
                Pair<String, ChangePasswordResult> resultPair = changePasswordUsingUPNFallback(
                        ldapDirectoryConfig, conn, username, realm, oldPassword, newUserPassword);

                if (resultPair != null) {
                    res = resultPair.getRight();
                    userPrincipal = resultPair.getLeft();
                }
            }

            // The first controller that gives a result ends the loop, whatever the code is.
            switch (res.getCode()) {
                case KRB5_KPASSWD_SUCCESS:
                    logger.info("Successfully changed password for user :"
                            + userPrincipal);
                    break;
                case KRB5_KPASSWD_SOFTERROR:
                    logger.error("Error changing password for user : "
                            + userPrincipal
                            + " : "
                            + "error code : "
                            + ChangePasswordResultCode.KRB5_KPASSWD_SOFTERROR
                            .toString());
                    throw new ChangeUserPasswordException(
                            "Error changing user's password", null,BaseException.ExceptionType.couldNotChangeUserPasswordDueToSoftError);
                case KRB5_KPASSWD_HARDERROR:
                    logger.error("Error changing password for user : "
                            + userPrincipal
                            + " : "
                            + "error code : "
                            + ChangePasswordResultCode.KRB5_KPASSWD_HARDERROR
                            .toString());
                    throw new ChangeUserPasswordException(
                            "Error changing user's password", null, BaseException.ExceptionType.couldNotChangeUserPasswordDueToHardError);
                default:
                    logger.error("Error changing password for user : "
                            + userPrincipal + " : "
                            + "error code : " + res.getCode());
                    throw new ChangeUserPasswordException(
                            "Error changing user's password", null, BaseException.ExceptionType.couldNotChangeUserPasswordDueToOtherError);
            }
            // Reached only after a successful change.
            return;
        }

        // Reached when every controller failed with a generic error, or when the lookup returned
        // no controllers, in which case the cause is null.
        throw new DirectoryServiceException(
                "Error changing password for user : "+userPrincipal,e, BaseException.ExceptionType.couldNotChangeUserPasswordConnectionError);
    }

    /**
     * Looks up the user's UPN in the directory and tries two principals: first the UPN prefix with
     * the upper-cased realm, then the UPN with its own suffix upper-cased. It returns the
     * principal that got a result.
     */
    private Pair<String, ChangePasswordResult> changePasswordUsingUPNFallback(
            @Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull KdcConnection conn,
            String username,
            String realm,
            String oldPassword,
            String newUserPassword) throws DirectoryServiceException, ChangeUserPasswordException {

        String upnFromAD,fallbackUserPrincipal;
        try {
            upnFromAD = factoryHelper.getLdapDirectoryService()
                    .getUserPrincipalName(ldapDirectoryConfig, username, realm);
            if (upnFromAD.contains(LdapConnector.UPN_DELIMITER)) {
                String[] usernameComponents = upnFromAD.split(LdapConnector.UPN_DELIMITER);
                String upnPrefix = usernameComponents[0].trim();
                fallbackUserPrincipal = new StringBuilder(upnPrefix)
                        .append(LdapConnector.UPN_DELIMITER)
                        .append(realm.toUpperCase())
                        .toString();
                upnFromAD = new StringBuilder(upnPrefix)
                        .append(LdapConnector.UPN_DELIMITER)
                        .append(usernameComponents[1].trim().toUpperCase())
                        .toString();
            } else {
                // Without an '@' in the UPN, both attempts use the username with the upper-cased
                // realm.
                fallbackUserPrincipal = username + LdapConnector.UPN_DELIMITER + realm.toUpperCase();
                upnFromAD = username + LdapConnector.UPN_DELIMITER + realm.toUpperCase();
            }
        } catch (UsernamePasswordException e) {
            // A failed UPN lookup is reported as upnNotFound, so the caller can tell it apart from
            // a rejected password change.
            logger.error("Error changing user password", e);
            throw new ChangeUserPasswordException(
                    "Error changing user password", null, BaseException.ExceptionType.upnNotFound);
        }

        ChangePasswordResult res = null;
        try {
            res = conn.changePassword(fallbackUserPrincipal, oldPassword,
                    newUserPassword);
            // The principal is returned with the result, so the caller logs the name that actually
            // got the result.
            return new ImmutablePair<String, ChangePasswordResult>(fallbackUserPrincipal, res);
        } catch (ChangePasswordException e) {
            logger.error("Error changing password for user : "
                    + fallbackUserPrincipal, e);
            try {
                res = conn.changePassword(upnFromAD,
                        oldPassword, newUserPassword);
                return new ImmutablePair<String, ChangePasswordResult>(upnFromAD, res);
            } catch (ChangePasswordException e1) {
                logger.error("Error changing password for user : "
                        + upnFromAD, e1);
                // Both principals failed, so the original attempt and both fallbacks have been
                // used up.
                throw new ChangeUserPasswordException(
                        "Error changing user's password", e1, BaseException.ExceptionType.couldNotChangeUserPassword);
            }
        }
    }

    /**
     * An inner class, not a static one, because getLdapContext calls the enclosing instance's
     * createLdapContext. Tests can replace it with a subclass that overrides these factories.
     */
    class FactoryHelper {

        public LdapContext getLdapContext(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) throws DirectoryServiceException {
            // Goes through the retrying createLdapContext, without the domain controller
            // optimization.
            return createLdapContext(ldapDirectoryConfig);
        }

        public DirectoryConnectService getDirectoryConnectService() {
            return DirectoryConnectService.getInstance();
        }

        public KdcConfig getDefaultKDCConfig() {
            return KdcConfig.getDefaultConfig();
        }

        public KdcConnection createKdcConnection(KdcConfig config) {
            return new KdcConnection(config);
        }

        public DirectoryService getLdapDirectoryService() {
            // Creates a new directory service on every call; it is used only for the UPN lookup.
            return new LdapDirectoryService();
        }
    }

    /**
     * Replaces the helper for all later calls on this instance, including context creation.
     */
    @VisibleForTesting
    void mockFactoryHelper(FactoryHelper mockFactoryHelper) {
        factoryHelper = mockFactoryHelper;
    }

}
