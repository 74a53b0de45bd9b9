/*
 * Holds the configuration of one XenFarm as a REST media type: its UUID, name and version, the XML
 * service servers with their transport and port, an optional SSL relay port, STA servers, an
 * optional web server URL with a flag for using its API, and an optional profile id. It is a plain
 * bean filled through setters after the no-argument constructor, and no setter checks its
 * argument.
 */
package com.vmware.horizon.catalog.rest.media.xenapp;

import com.vmware.horizon.api.v2.catalog.xenapp.XMLServiceTransport;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenFarmConfigurationMediaType extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME="application/vnd.vmware.horizon.manager.xenapp.xenfarm+json";

    @Nullable
    private Integer profileId;

    @Nonnull
    private UUID farmUuid;

    @Nonnull
    private String farmVersion;

    @Nonnull
    private String farmName;

    /**
     * Starts as an empty list so a new instance returns a non-null list before setXmlServers is
     * called; the setter stores the given list itself and the getter returns that same list, so
     * callers can change it in place.
     */
    @Nonnull
    private List<String> xmlServers = new ArrayList<String>();

    /**
     * Defaults to HTTP when no transport is set.
     */
    @Nonnull
    private XMLServiceTransport xmlTransportType = XMLServiceTransport.HTTP;

    /**
     * Has no default: as a boxed Integer it stays null until setXmlTransportPort is called.
     */
    @Nonnull
    private Integer xmlTransportPort;

    /**
     * Null when no SSL relay port is set; nothing in this class ties it to the chosen transport
     * type.
     */
    @Nullable
    private Integer sslRelayPort;

    /**
     * Like xmlServers, starts empty, and its setter replaces the list with the caller's list.
     */
    @Nonnull
    private List<String> xenappSTAServers = new ArrayList<String>();

    @Nullable
    private String webServerURL;

    /**
     * Defaults to false and is read through useWebServerAPI() rather than a get or is method.
     */
    private boolean useWebServerAPI;

    public XenFarmConfigurationMediaType() {
        super();
    }

    @Nonnull
    public UUID getFarmUuid() {
        return farmUuid;
    }

    public void setFarmUuid(@Nonnull UUID farmUuid) {
        this.farmUuid = farmUuid;
    }

    @Nonnull
    public String getFarmVersion() {
        return farmVersion;
    }

    public void setFarmVersion(@Nonnull String farmVersion) {
        this.farmVersion = farmVersion;
    }

    @Nonnull
    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(@Nonnull String farmName) {
        this.farmName = farmName;
    }

    @Nonnull
    public List<String> getXmlServers() {
        return xmlServers;
    }

    public void setXmlServers(@Nonnull List<String> xmlServers) {
        this.xmlServers = xmlServers;
    }

    @Nonnull
    public XMLServiceTransport getXmlTransportType() {
        return xmlTransportType;
    }

    public void setXmlTransportType(@Nonnull XMLServiceTransport xmlTransportType) {
        this.xmlTransportType = xmlTransportType;
    }

    @Nonnull
    public Integer getXmlTransportPort() {
        return xmlTransportPort;
    }

    public void setXmlTransportPort(@Nonnull Integer xmlTransportPort) {
        this.xmlTransportPort = xmlTransportPort;
    }

    public Integer getSslRelayPort() {
        return sslRelayPort;
    }

    public void setSslRelayPort(Integer sslRelayPort) {
        this.sslRelayPort = sslRelayPort;
    }

    public List<String> getXenappSTAServers() {
        return xenappSTAServers;
    }

    public void setXenappSTAServers(List<String> xenappSTAServers) {
        this.xenappSTAServers = xenappSTAServers;
    }

    @Nullable
    public String getWebServerURL() {
        return webServerURL;
    }

    public void setWebServerURL(@Nullable String webServerURL) {
        this.webServerURL = webServerURL;
    }

    public boolean useWebServerAPI() {
        return useWebServerAPI;
    }

    public void setUseWebServerAPI(boolean useWebServerAPI) {
        this.useWebServerAPI = useWebServerAPI;
    }

    @Nullable
    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(@Nullable Integer profileId) {
        this.profileId = profileId;
    }
}
