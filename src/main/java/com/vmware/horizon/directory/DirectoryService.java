/*
 * Declares a directory contract in which each operation takes a DirectoryConfig: password
 * authentication, attribute lookup for a user id, and principal-name lookup for a username within
 * a domain.
 */
package com.vmware.horizon.directory;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface DirectoryService {

  String EXTERNAL_ID = "externalId";

  /**
   * authDomain may be null; failures surface only through the two declared checked exceptions,
   * since nothing is returned.
   */
  void doAuth(@Nonnull DirectoryConfig directoryConfig, @Nonnull String username, @Nonnull String password,
      @Nullable String authDomain) throws DirectoryServiceException, UsernamePasswordException;

  /**
   * The C-style declarator makes attributes a String[].
   */
  Map<String, String> getAttributes(@Nonnull DirectoryConfig directoryConfig, String userId, String attributes[])
      throws DirectoryServiceException;

  String getUserPrincipalName(@Nonnull DirectoryConfig directoryConfig, @Nonnull String username, @Nonnull String domain)
      throws DirectoryServiceException, UsernamePasswordException;


}
