/*
 * Contract for checking a tenant's SecurID settings, given as a string map: verify them, resolve a
 * host name, test host-name syntax, and convert the map into a SecurIDConfig.
 */
package com.vmware.horizon.adapters.securAdapter.securid;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SecurIDConfigVerificationService {
  void verifySecurID(@Nonnull String tenantName, @Nonnull Map<String, String> config)
          throws SecurIDException;

  InetAddress resolveInetAddressFromHostname(String hostname)
          throws UnknownHostException;

  boolean isValidHostname(@Nullable String hostName);

  SecurIDConfig toSecurIDConfig(@Nonnull Map<String, String> config);

}
