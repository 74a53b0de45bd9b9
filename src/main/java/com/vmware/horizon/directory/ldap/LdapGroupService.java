package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryGroupSearchLimitException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

/**
 * This class helps getting Ldap Group Data.
 */
@Component
public class LdapGroupService {

   @Autowired
   private LdapConnector ldapConnector;
   
   @Autowired
   private CrossRefHostResolutionService crossRefHostResolutionService;
   
   @Autowired
   private LdapObjectService ldapObjectService;

   private static final Logger log = org.apache.log4j.Logger.getLogger(LdapGroupService.class);

   /**
    * This method get list of Groups based on the query provided by the user.
    *
    * @param ldapDirectoryConfig Ldap Directory Configuration object.
    * @param ldapQuery           group ldap query
    * @param ldapPaging          ldap paging object
    * @return List of Ldap Group Data matching the specified search criteria
    * @throws DirectoryServiceException For unexpected errors.
    */

   @Async
   public Future<List<LdapObject>> getLdapGroups(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull String ldapQuery,
         @Nullable String[] attributesToReturn, @Nullable LdapPaging ldapPaging)
         throws DirectoryServiceException {

      log.info("getLdapGroups: ldapQuery is " + ldapQuery);
      // Every search below goes to the config that is resolved for this query, not to the config
      // passed in.
      LdapDirectoryConfig groupSearchLdapDirectoryConfig = crossRefHostResolutionService.resolveHostBasedOnQuery(
            ldapDirectoryConfig, ldapQuery);
      List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
      // The loop always fetches at least one page. It repeats while ldapPaging holds a non-empty
      // cookie. With a null ldapPaging exactly one call is made.
      do {
         log.info("getLdapGroups: call ldapConnector.getLdapGroups to fetch ldap groups");
         List<LdapObject> ldapGroups = ldapConnector
               .getLdapGroups(groupSearchLdapDirectoryConfig, ldapQuery,
                     attributesToReturn, ldapPaging);
         // The guard keeps the whole list from being formatted when debug logging is off.
         if (log.isDebugEnabled()) {
            log.debug(String
                  .format("getLdapGroups: returned ldapGroups from AD are %s", LogHelper.log(ldapGroups)));
         }
         ldapObjects.addAll(ldapGroups);
      } while (ldapPaging != null && ldapPaging.getPagedResultsCookieByteArray() != null
            && ldapPaging.getPagedResultsCookieByteArray().size() > 0);
      // Results from all pages are collected before the Future is built, so callers get one
      // combined list.
      return new AsyncResult<List<LdapObject>>(ldapObjects);
   }

   /**
    * This method get list of Groups based on the query provided by the user.
    *
    * @param ldapDirectoryConfig          Ldap Directory Configuration object.
    * @param ldapQuery                    group ldap query
    * @param ldapPaging                   ldap paging object
    * @param groupName                    used for preview
    * @param thresholdLimit               threshold limit
    * @return List of Ldap group Data matching the specified search criteria
    * @throws DirectoryServiceException For unexpected errors.
    */

   @Async
   public Future<List<LdapObject>> getLdapGroups(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull String ldapQuery,
         @Nullable String[] attributesToReturn, @Nullable LdapPaging ldapPaging,
         @Nullable String groupName, @Nonnull int thresholdLimit)
         throws DirectoryServiceException, DirectoryGroupSearchLimitException {
      // Host resolution uses the original query, before any name filter is appended.
      LdapDirectoryConfig groupSearchLdapDirectoryConfig = crossRefHostResolutionService.resolveHostBasedOnQuery(
            ldapDirectoryConfig, ldapQuery);
      List<LdapObject> ldapObjects = new ArrayList<LdapObject>();

      // Narrow the search to groups whose cn contains the given name
      if (groupName != null && !groupName.isEmpty()) {
         // The name filter is appended after ";", the same separator that LdapObjectService uses
         // for extra filters. For example, groupName "a*b" adds
         // ";(&<groupObjectQuery>(cn=*a\2ab*))", so the user's "*" is matched literally.
         ldapQuery = ldapQuery + String
               .format(";(&%s(cn=*%s*))", ldapDirectoryConfig.getGroupObjectQuery(),
                     escapeFilterValue(groupName));
      }
      do {
         // Advanced OpenLDAP configs use the preview fetch. All other configs use the plain group
         // fetch.
         if (LdapConnector.isAdvancedOpenLdapConfigEnabled(ldapDirectoryConfig)) {
            ldapObjects.addAll(ldapConnector
                  .getLdapGroupsForPreview(groupSearchLdapDirectoryConfig, ldapQuery,
                        attributesToReturn, ldapPaging));
         } else {
            ldapObjects
                  .addAll(ldapConnector.getLdapGroups(groupSearchLdapDirectoryConfig, ldapQuery,
                        attributesToReturn, ldapPaging));
         }
         // The limit is checked after each page, so a search stops as soon as it goes over. A
         // limit of zero or less disables the check. Example: with a limit of 100 and pages of 60
         // and 60, the total reaches 120 and the search throws after the second page. A total of
         // exactly 100 is allowed.
         if (thresholdLimit > 0 && ldapObjects.size() > thresholdLimit) {
            // The paging context is closed before throwing, because the paged search is abandoned
            // partway through.
            ldapConnector.closeLdapContext(ldapPaging);
            throw new DirectoryGroupSearchLimitException(
                  "Group Data is more than the threshold limit", null,
                  BaseException.ExceptionType.ReadUserOrGroupError, new Object[0]);
         }
      } while (ldapPaging != null && ldapPaging.getPagedResultsCookieByteArray() != null
            && ldapPaging.getPagedResultsCookieByteArray().size() > 0);
      return new AsyncResult<List<LdapObject>>(ldapObjects);
   }

   // Escapes LDAP filter special characters (RFC 4515) in a user supplied value.
   private static String escapeFilterValue(String value) {
      StringBuilder escaped = new StringBuilder(value.length());
      for (char c : value.toCharArray()) {
         switch (c) {
            case '\\':
               escaped.append("\\5c");
               break;
            case '*':
               escaped.append("\\2a");
               break;
            case '(':
               escaped.append("\\28");
               break;
            case ')':
               escaped.append("\\29");
               break;
            case '\0':
               escaped.append("\\00");
               break;
            default:
               escaped.append(c);
         }
      }
      return escaped.toString();
   }

   /**
    * For testing if a particular group specified by DN and objectGUID, is present on server.
    *
    * @param ldapDirectoryConfig Ldap Directory Configuration object.
    * @param groupDN             group distinguished name
    * @param groupObjectGUID     objectGUID of the group
    * @return returns result if group specified is valid.
    * @throws DirectoryServiceException for unexpected errors while fetching data
    */
   @Async
   public
   @Nullable
   Future<LdapObject> getLdapGroupByObjectGUID(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull String groupDN,
         @Nonnull String groupObjectGUID)
         throws DirectoryServiceException {
      // The object is looked up by GUID on the host resolved from groupDN.
      LdapObject result = ldapObjectService.getLdapObjectByGUID(ldapDirectoryConfig, groupDN,
            groupObjectGUID, null);
      // A match that is not an LdapGroup is reported as a Future holding null, the same as no
      // match.
      if (result instanceof LdapGroup)
         return new AsyncResult<LdapObject>(result);
      else
         return new AsyncResult<LdapObject>(null);
   }

   /**
    * To test if the group dn syntax is valid.
    *
    * @param ldapDirectoryConfig ldap directory configuration object
    * @param ldapQuery           group ldap query
    * @param ldapPaging          ldap paging object
    * @return ldap object if valid.
    * @throws DirectoryServiceException for unexpected errors
    */
   @Async
   public
   @Nullable
   Future<LdapObject> validateGroupDN(LdapDirectoryConfig ldapDirectoryConfig, String ldapQuery,
         String[] attributesToReturn, LdapPaging ldapPaging)
         throws DirectoryServiceException {
      // When no object is found, this method returns null itself, not a Future holding null.
      // Callers must check the returned value before calling get().
      LdapDirectoryConfig groupSearchLdapDirectoryConfig = crossRefHostResolutionService.resolveHostBasedOnQuery(
            ldapDirectoryConfig, ldapQuery);
      List<LdapObject> ldapObjects = new ArrayList<LdapObject>();
      do {
         ldapObjects.addAll(ldapConnector
               .validateGroupDNSyntax(groupSearchLdapDirectoryConfig, ldapQuery, attributesToReturn,
                     ldapPaging));
         //objects are more than one for same group then there may be cross violation present so need to fail it
         if (ldapObjects.size() > 1) {
            // The paged search is left unfinished by the break, so its context is closed here.
            ldapConnector.closeLdapContext(ldapPaging);
            break;
         }
      } while (ldapPaging != null && ldapPaging.getPagedResultsCookieByteArray() != null
            && ldapPaging.getPagedResultsCookieByteArray().size() > 0);
      // Only the first object is returned, even when the loop stopped because more than one was
      // found.
      if (!ldapObjects.isEmpty()) {
         return new AsyncResult<LdapObject>(ldapObjects.get(0));
      } else {
         return null;
      }
   }
}
