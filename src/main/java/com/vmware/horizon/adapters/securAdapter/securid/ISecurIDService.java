/*
 * Declares the operations of a SecurID backend: configure it per tenant, verify that
 * configuration, check and clear a domain's node secret, process a user's passcode, validate a
 * passcode against an earlier result, and look up the user's latest result.
 */
package com.vmware.horizon.adapters.securAdapter.securid;

import java.io.IOException;
import java.net.InetAddress;

import javax.annotation.Nonnull;

public interface ISecurIDService {

  void configure(String tenantName, SecurIDConfig securIDConfig)
      throws SecurIDException;

  void clearNodeSecret(String domain) throws SecurIDException;

  SecurIDResult processCode(String domain, String username, String code);

  boolean detectNodeSecret(String domain);

  InetAddress getFirstServer() throws SecurIDException;

  void verifyConfiguration() throws SecurIDException;

  SecurIDService.ValidationCode validateCode(SecurIDResult verifyRslt, String passcode);

  SecurIDResult getLatestResult(String domain, String username);

  void createNewSdoptsRecFile(@Nonnull String domain, SecurIDConfig securIDConfig)
      throws IOException;

}
