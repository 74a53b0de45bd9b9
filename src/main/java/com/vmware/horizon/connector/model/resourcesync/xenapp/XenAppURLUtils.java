/*
 * Converts a XenFarm into the XenFarmAccessURL form, choosing the primary broker and deriving the
 * client access host, path and port from the farm's web server URL or, when none is set, from its
 * first failover server and server port.
 */
package com.vmware.horizon.connector.model.resourcesync.xenapp;

import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmAccessURL;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class XenAppURLUtils {

  private static final String HTTPS_SCHEME = "https";

  /**
   * farmUuid and version must be non-null. The failover list must be non-empty except when
   * multi-site is on and the list is empty, and it must also be non-empty whenever webServerURL is
   * null or empty.
   */
  public XenFarmAccessURL transformXenFarmToXenFarmAccessURL(XenFarm xenFarm,
      boolean isOrgCitrixMultiSiteEnabled) throws MalformedURLException {
    XenFarmAccessURL xenFarmAccessURL = new XenFarmAccessURL();
    xenFarmAccessURL.setXenFamUUID(xenFarm.getFarmUuid().toString());
    xenFarmAccessURL.setXenFarmVersion(xenFarm.getVersion().getXenAppServerVersion());
    // with multi-site enabled and no servers listed, the web server URL serves as the primary broker
    if (isOrgCitrixMultiSiteEnabled && CollectionUtils.isEmpty(xenFarm.getServersInFailoverOrder())) {
      xenFarmAccessURL.setXenFarmPrimaryBroker(xenFarm.getWebServerURL());
    } else {
      // otherwise the first server in the 'sifo' list is the primary server
      xenFarmAccessURL.setXenFarmPrimaryBroker(xenFarm.getServersInFailoverOrder().get(0));
    }
    xenFarmAccessURL.setIsNetScaler(false);
    // With no web server URL, the first failover server and serverPort are used directly and no
    // URL parsing happens.
    if (StringUtils.isEmpty(xenFarm.getWebServerURL())) {
      xenFarmAccessURL.setXenFarmClientAccessURL(xenFarm.getServersInFailoverOrder().get(0));
      xenFarmAccessURL.setXenFarmClientAccessPort(xenFarm.getServerPort());
      return xenFarmAccessURL;
    }
    String clientAccessURL = xenFarm.getWebServerURL();
    int clientAccessPort = -1;

    // Throws MalformedURLException for an unparsable URL. The scheme and any query are dropped:
    // scheme https, host h, no port and path /Citrix/Store give h/Citrix/Store.
    URL storeFrontURL = new URL(clientAccessURL);
    clientAccessURL = storeFrontURL.getHost() + storeFrontURL.getPath();
    clientAccessPort = storeFrontURL.getPort();
    String storeFrontprotocol = storeFrontURL.getProtocol();
    // getPort returns -1 when the URL has no explicit port; https in any letter case then gets the
    // HTTPS default, and every other scheme gets the HTTP default.
    if (clientAccessPort == -1) {
      if (StringUtils.equalsIgnoreCase(storeFrontprotocol, HTTPS_SCHEME)) {
        clientAccessPort = XenFarmAccessURL.DEFAULT_CLIENT_ACCESS_PORT;
      } else {
        clientAccessPort = XenFarmAccessURL.DEFAULT_HTTP_CLIENT_ACCESS_PORT;
      }
    }

    xenFarmAccessURL.setXenFarmClientAccessURL(clientAccessURL);
    xenFarmAccessURL.setXenFarmClientAccessPort(clientAccessPort);

    return xenFarmAccessURL;
  }

}
