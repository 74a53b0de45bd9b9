package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.base.Preconditions;
import com.vmware.horizon.adapters.securAdapter.utils.IPAddressValidator;

import java.net.IDN;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("securIDVerificationService")
public class SecurIDConfigVerificationServiceImpl implements SecurIDConfigVerificationService {

  private static final Logger logger =
          LoggerFactory.getLogger(SecurIDConfigVerificationServiceImpl.class);

  /**
   * Applied after IDN conversion, so internationalized names are tested in their xn-- form.
   */
  public static final String PATTERN_ASCII_HOST = "[A-Za-z0-9-.]+";

  @Autowired
  private IPAddressValidator ipAddressValidator;

  @Autowired
  private SecurIDService securIDService;

  /**
   * Verifies all the server configuration of SecurID.
   *
   * @param tenantName the tenant name which the server config is applied.
   * @param config Required elements of SecurID config: Internal host name, ExternalHostName,
   *               SecurIDConfig file name, SecurID config file (base64)
   * @throws SecurIDException Thrown on validation errors.
   */
  @Override
  public void verifySecurID(@Nonnull String tenantName, @Nonnull Map<String, String> config)
          throws SecurIDException {
    Preconditions.checkNotNull(tenantName);
    Preconditions.checkNotNull(config);
    // Keys are fixed names. serverConfig holds the base64 config that toSecurIDConfig stores as
    // configBase64.
    final String internalHostname =
            config.get("internalHostName");
    final String externalHostname =
            config.get("externalHostName");
    final String serverConfig =
            config.get("serverConfig");

    if (StringUtils.isEmpty(internalHostname)
            || StringUtils.isEmpty(externalHostname)
            || StringUtils.isEmpty(serverConfig)) {
      final String errorMsg =
              "At least one required element of SecurID missing: "
                      + " InternalHostName, ExternalHostName, ConfigFileName,"
                      + " ConfigBase64.";
      throw new SecurIDException(errorMsg);
    }

    boolean validExternalIPAddress;
    boolean validInternalIPAddress;
    // An IP address literal is accepted as is. Only non-address values must pass the hostname
    // check and the DNS lookup below.
    try {
      validExternalIPAddress = ipAddressValidator.isValid(externalHostname);
      validInternalIPAddress = ipAddressValidator.isValid(internalHostname);
    } catch (URISyntaxException uriSyntaxException) {
      logger.error("Not a valid IPV6 Address", uriSyntaxException);
      throw new SecurIDException("Not a valid IPV6 Address");

    } catch (UnknownHostException unknownHostException) {
      logger.error("Not a valid IP Address", unknownHostException);
      throw new SecurIDException("Not a valid IP Address");
    }
    if (!validInternalIPAddress && !isValidHostname(internalHostname)) {
      logger.error("Could not parse the URL, invalid Internal HostName");
      throw new SecurIDException("Could not parse the URL, invalid Internal HostName");

    }
    if (!validExternalIPAddress && !isValidHostname(externalHostname)) {
      logger.error("Could not parse the URL, invalid External HostName");
      throw new SecurIDException("Could not parse the URL, invalid External HostName");
    }

    // DNS failures surface here, before the service is configured with the new values.
    try {
      if (!validExternalIPAddress) {
        resolveInetAddressFromHostname(externalHostname);
      }
      if (!validInternalIPAddress) {
        resolveInetAddressFromHostname(internalHostname);
      }
    } catch (UnknownHostException e) {
      throw new SecurIDException("Could not resolve DNS", e);
    }

    try {
      SecurIDConfig securIDConfig = toSecurIDConfig(config);
      // verifyConfiguration and getFirstServer then run against the configuration just passed to
      // configure.
      securIDService.configure(tenantName, securIDConfig);
      // verify config
      securIDService.verifyConfiguration();
      try {
        InetAddress serverAddress = securIDService.getFirstServer();
        // Null means no server could be taken from the configuration file.
        if (null == serverAddress) {
          throw new SecurIDException("Could not extract server name from configuration file.");
        }
        // check that the first configured server resolves
        InetAddress.getAllByName(serverAddress.getHostName());
      } catch (UnknownHostException e) {
        throw new SecurIDException(String.format("Could not resolve DNS."), e);
      }
    } catch (SecurIDException e) {
      // Every SecurIDException here, including the two thrown just above, is logged and rewrapped
      // with a fixed message; the detail stays in the cause.
      logger.error(e.getMessage());
      // wrap and propagate
      throw new SecurIDException("SecureIDException", e);
    }
  }

  /**
   * This implementation just wraps {@link InetAddress#getByName(String)}.
   *
   */
  @Override
  public InetAddress resolveInetAddressFromHostname(String hostname)
          throws UnknownHostException {
    return InetAddress.getByName(hostname);
  }


  /**
   * Validate hostname.
   *
   * @param hostName host name to be validated.
   * @return false if host name is not ASCII RFC, or is not URI valid, true otherwise.
   */
  @Override
  public boolean isValidHostname(@Nullable String hostName) {
    // Null and empty are rejected without logging.
    if (StringUtils.isEmpty(hostName)) {
      return false;
    }
    /*
     * quality: verify only ASCII chars
     * because some TLDs, like .рф, exist
     */
    String asciiHostname = null;
    try {
      // Non-ASCII labels become xn-- labels, so the ASCII-only pattern below can still accept
      // them.
      asciiHostname = IDN.toASCII(hostName);
    } catch (IllegalArgumentException e) {
      logger.error("Failed to validate hostname: host name doesn't conform to RFC 3490.", e);
      return false;
    }

    try {
      // The URI is built only so that strings the URI parser refuses are rejected; the object is
      // discarded.
      new URI(asciiHostname);
    } catch (URISyntaxException e) {
      logger.error("Failed to validate hostname: could not create URI from host name.", e);
      return false;
    }

    // matches requires the whole string to fit the pattern, not just a substring.
    return asciiHostname.matches(PATTERN_ASCII_HOST);
  }


  /**
   * Converts a config map to an SecurID structure.
   *
   * @param config Input config.
   * @return SecurIDConfig object that has been extracted from the map.
   */
  @Override
  public SecurIDConfig toSecurIDConfig(@Nonnull Map<String, String> config) {
    // Copies values without validating them. The file names are fixed, and nodeSecretBase64 is
    // left unset.
    SecurIDConfig sc = new SecurIDConfig();
    sc.setInternalHostName(config.get("internalHostName"));
    sc.setExternalHostName(config.get("externalHostName"));
    sc.setConfigBase64(config.get("serverConfig"));
    SecurIDService securIDService = this.securIDService;
    sc.setConfigFileName("sdconf.rec");
    SecurIDService securIDServiceCopy = this.securIDService;
    sc.setNodeSecretFileName("securid");
    return sc;
  }

}
