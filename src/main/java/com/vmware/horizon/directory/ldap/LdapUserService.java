/*
 * Spring service that fetches users for an LDAP query on another thread. It first asks
 * CrossRefHostResolutionService which directory config the query should run against, then passes
 * that config to LdapConnector.getLdapUsers. Because of @Async, calls through the Spring proxy
 * return at once. A DirectoryServiceException then reaches the caller through Future.get rather
 * than at the call site.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.directory.DirectoryServiceException;

import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

@Service
public class LdapUserService {

   @Autowired
   private CrossRefHostResolutionService crossRefHostResolutionService;

   @Autowired
   private LdapConnector ldapConnector;

   @Async
   public Future<List<LdapObject>> getLdapUsers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                @Nonnull String ldapQuery,
                                                @Nullable String[] attributesToReturn)
         throws DirectoryServiceException {
      // Resolve the ldapDirectoryConfig based on the ldapQuery.
      LdapDirectoryConfig usersSearchLdapDirectoryConfig
         = crossRefHostResolutionService.resolveHostBasedOnQuery(ldapDirectoryConfig, ldapQuery);
      // The search has already finished by this point; AsyncResult only wraps the finished list so
      // it can be returned as a Future.
      return new AsyncResult<List<LdapObject>>(ldapConnector
         .getLdapUsers(usersSearchLdapDirectoryConfig, ldapQuery, attributesToReturn, null));
   }
}
