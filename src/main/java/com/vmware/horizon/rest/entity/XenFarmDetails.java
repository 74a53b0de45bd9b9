/*
 * Connection settings for a XenApp farm: the servers in failover order, the farm name and version,
 * the XML transport protocol, two ports and an optional web server URL. Bean Validation
 * annotations mark the server list and version as required and keep both ports within 0 to 65535.
 * These constraints apply only when a validator checks the object; the setters themselves accept
 * any value.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class XenFarmDetails implements Serializable {
    private String xmlTransportProtocol;

    @NotNull private List<String> serversInFailoverOrder;

    private String farmName;

    @NotNull private String farmVersion;

    /**
     * Defaults to 443 when no port is set.
     */
    @Min(0)
    @Max(65535)
    private int serverPort = 443;

    /**
     * Stored as Integer but exposed as int, so the getter unboxes it and the setter boxes it; like
     * serverPort, it starts at 443.
     */
    @Min(0)
    @Max(65535)
    private Integer sslRelayPort = 443;

    /**
     * Has no default, so it stays null unless set.
     */
    @Nullable
    private String webServerURL;

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public List<String> getServersInFailoverOrder() {
        return serversInFailoverOrder;
    }

    public void setServersInFailoverOrder(List<String> serversInFailoverOrder) {
        this.serversInFailoverOrder = serversInFailoverOrder;
    }

    public String getFarmVersion() {
        return farmVersion;
    }

    public void setFarmVersion(String farmVersion) {
        this.farmVersion = farmVersion;
    }

    public String getXmlTransportProtocol() {
        return xmlTransportProtocol;
    }

    public void setXmlTransportProtocol(String xmlTransportProtocol) {
        this.xmlTransportProtocol = xmlTransportProtocol;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public int getSslRelayPort() {
        return sslRelayPort;
    }

    public void setSslRelayPort(int sslRelayPort) {
        this.sslRelayPort = sslRelayPort;
    }

    @Nullable
    public String getWebServerURL() {
        return webServerURL;
    }

    public void setWebServerURL(@Nullable String webServerURL) {
        this.webServerURL = webServerURL;
    }
}
