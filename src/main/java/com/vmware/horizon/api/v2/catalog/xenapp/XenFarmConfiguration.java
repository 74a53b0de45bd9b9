/*
 * Holds the settings for one Xen farm as a mutable bean checked by Bean Validation: name, version,
 * failover server list, XML service transport and port, SSL relay port and an optional web server
 * URL. The constraint annotations take effect only when a validator is run over an instance; the
 * setters store whatever they are given. Ordering by compareTo puts the name first and the version
 * second, both compared as plain text.
 */
package com.vmware.horizon.api.v2.catalog.xenapp;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 *
 * Configuration of a Xen farm. Instances are ordered by farm name followed by farm version.
 *
 */
 public class XenFarmConfiguration implements Comparable<XenFarmConfiguration> {
    /**
     * Rejects null, empty and whitespace-only names; the message attribute is a key reported with
     * the violation, not display text.
     */
    @NotBlank(message = "xenapp.farmName.required")
    private String farmName;

    /**
     * Only null is rejected, so an empty version is valid and simply adds nothing to the text
     * compared in compareTo.
     */
    @NotNull(message = "xenapp.farmVersion.required")
    private String farmVersion;

    /**
     * Servers of the farm, in the order in which they are tried
     */
    @NotNull(message = "xenapp.serversInFailoverOrder.required")
    private List<String> serversInFailoverOrder;

    private XMLServiceTransport xmlServiceTransport = XMLServiceTransport.HTTP;

    /**
     * The 0 to 65535 range is reported only by validation; setXmlTransportPort itself accepts any
     * int, such as 70000.
     */
    @Min(value = 0L, message = "xenapp.xmlTransportPort.invalid")
    @Max(value = 65535L, message = "xenapp.xmlTransportPort.invalid")
    private int xmlTransportPort = 443;
    /**
     * Port of the SSL relay
     */
    @Min(value = 0L, message = "xenapp.sslRelayPort.invalid")
    @Max(value = 65535L, message = "xenapp.sslRelayPort.invalid")
    private int sslRelayPort = 443;

    @Nullable
    private String webServerURL;

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getFarmVersion() {
        return farmVersion;
    }

    public void setFarmVersion(String farmVersion) {
        this.farmVersion = farmVersion;
    }

    public List<String> getServersInFailoverOrder() {
        return serversInFailoverOrder;
    }

    /**
     * Keeps the reference passed in, so later changes to that list show up in this configuration.
     */
    public void setServersInFailoverOrder(List<String> serversInFailoverOrder) {
        this.serversInFailoverOrder = serversInFailoverOrder;
    }

    public int getXmlTransportPort() {
        return xmlTransportPort;
    }

    public void setXmlTransportPort(int xmlTransportPort) {
        this.xmlTransportPort = xmlTransportPort;
    }

    public int getSslRelayPort() {
        return sslRelayPort;
    }

    public void setSslRelayPort(int sslRelayPort) {
        this.sslRelayPort = sslRelayPort;
    }

    public XMLServiceTransport getXmlServiceTransport() {
        return xmlServiceTransport;
    }

    public void setXmlServiceTransport(XMLServiceTransport xmlServiceTransport) {
        this.xmlServiceTransport = xmlServiceTransport;
    }

    public String getWebServerURL() {
        return webServerURL;
    }

    public void setWebServerURL(String webServerURL) {
        this.webServerURL = webServerURL;
    }

    /**
     * Compares farmName first and, when the names are equal, farmVersion. A null field is compared
     * as the text "null". A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(XenFarmConfiguration xenFarmConfigurationToCompare) {
        int farmNameComparison = String.valueOf(this.farmName).compareTo(
                String.valueOf(xenFarmConfigurationToCompare.getFarmName()));
        if (farmNameComparison != 0) {
            return farmNameComparison;
        }

        // The names are equal here, so both built strings share the same prefix and the versions
        // alone decide the result. For example, name F with version 6.5 against 7.0 compares F6.5
        // with F7.0 and gives a negative value. Versions compare as text, so 10.0 orders before
        // 9.0.
        StringBuilder xenFarmConfigurationToStringBuilder = new StringBuilder();
        xenFarmConfigurationToStringBuilder.append(this.farmName);
        xenFarmConfigurationToStringBuilder.append(this.farmVersion);

        StringBuilder xenFarmConfigurationToCompareStringBuilder = new StringBuilder();
        xenFarmConfigurationToCompareStringBuilder.append(xenFarmConfigurationToCompare.getFarmName());
        xenFarmConfigurationToCompareStringBuilder.append(xenFarmConfigurationToCompare.getFarmVersion());

        return xenFarmConfigurationToStringBuilder.toString().compareTo(
                xenFarmConfigurationToCompareStringBuilder.toString());
    }
 }
