package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.DirectoryServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

/*
 * This class helps getting Ldap Object Data.
 */
@Service
public class LdapObjectService {
   @Autowired
   private LdapConnector ldapConnector;
   
   @Autowired
   private CrossRefHostResolutionService crossRefHostResolutionService;

   /**
    * This method get list of users or groups based on the query provided by the user.
    *
    * @param ldapDirectoryConfig Ldap Directory Configuration object.
    * @param ldapQuery           ldap user fetch query
    * @param filter              additional filter
    * @param queryType           queryType :LDAP_USER_TYPE , LDAP_GROUP_TYPE
    * @return List of Ldap Object Matching the server attribute value and
    *         specified search criteria
    * @throws com.vmware.horizon.directory.DirectoryServiceException
    *          For unexpected errors.
    */
   @Nonnull
   public List<LdapObject> getLdapObjects(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull String ldapQuery, @Nullable String filter, @Nullable LdapQueryType queryType,
         @Nullable String... attributesToReturn)
         throws DirectoryServiceException {

      // Host resolution uses the base query, before the filter is appended.
      LdapDirectoryConfig clonedLdapDirectoryConfig = crossRefHostResolutionService.resolveHostBasedOnQuery(
            ldapDirectoryConfig, ldapQuery);

      String query = ldapQuery;
      // The filter is appended after ";" only when it is not blank. Example: query
      // "ou=groups,dc=a" with filter "(cn=x)" gives "ou=groups,dc=a;(cn=x)".
      if (StringUtils.isNotBlank(filter)) {
         query = ldapQuery + ";" + filter;
      }
      // ldapPaging stays null, so the loop condition is always false and exactly one fetch is
      // made.
      LdapPaging ldapPaging = null;

      List<LdapObject> results = new ArrayList<LdapObject>();
      do {
         results.addAll(ldapConnector
               .getLdapObjects(clonedLdapDirectoryConfig, query, queryType, attributesToReturn,
                     ldapPaging));
      } while (ldapPaging != null && ldapPaging.getPagedResultsCookieByteArray() != null
            && ldapPaging.getPagedResultsCookieByteArray().size() > 0);
      return results;
   }

   /**
    * The async method to get list of users or groups based on the query provided by the user.
    *
    * @param ldapDirectoryConfig Ldap Directory Configuration object.
    * @param ldapQuery           ldap user fetch query
    * @param filter              additional filter
    * @param queryType           queryType :LDAP_USER_TYPE , LDAP_GROUP_TYPE
    * @return List of Ldap Object Matching the server attribute value and
    *         specified search criteria
    * @throws com.vmware.horizon.directory.DirectoryServiceException
    *          For unexpected errors.
    */
   @Async
   @Nonnull
   public Future<List<LdapObject>> getLdapObjectsAsync(
         @Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String ldapQuery,
         @Nullable String filter, @Nullable LdapQueryType queryType,
         @Nullable String[] attributesToReturn)
         throws DirectoryServiceException {
      // The work is the synchronous call. It runs on the async executor only when the call goes
      // through the Spring proxy, not when the method is called from inside this class.
      return new AsyncResult<List<LdapObject>>(getLdapObjects(ldapDirectoryConfig, ldapQuery,
            filter, queryType,
            attributesToReturn));
   }

   /**
    * This method retrieves an ldap object by its objectGUID.
    *
    * @param ldapDirectoryConfig Ldap Directory Configuration object.
    * @param objectDN            objectDN of ldap object.
    * @param objectGUID          objectGUID of ldap object.
    * @return LDAP Object having the specified objectGUID.
    * @throws DirectoryServiceException For unexpected errors.
    */
   @Nonnull
   public LdapObject getLdapObjectByGUID(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
         @Nonnull String objectDN, @Nonnull String objectGUID, @Nullable String[] attributesToReturn)
         throws DirectoryServiceException {
      // A blank DN or GUID throws IllegalArgumentException before any host is resolved or queried.
      Preconditions.checkArgument(StringUtils.isNotBlank(objectDN));
      Preconditions.checkArgument(StringUtils.isNotBlank(objectGUID));
      // The host is resolved from the object's DN, while the search itself is by GUID.
      LdapDirectoryConfig groupSearchLdapDirectoryConfig = crossRefHostResolutionService.resolveHostBasedOnQuery(
            ldapDirectoryConfig, objectDN);
      return ldapConnector
            .getLdapObject(groupSearchLdapDirectoryConfig, objectGUID, attributesToReturn);
   }
}
