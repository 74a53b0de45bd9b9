/*
 * Builds broker transfer objects for tests. Each field starts at a fixed default, each with-method
 * overwrites one field and returns the same builder, and build() copies every field onto a new
 * object through its setters. Call aDesktoneBrokerTO(), chain any overrides, then build(). The
 * thumbprints, SAML flag, distinguished name, port and version have no with-method, so they always
 * keep their defaults.
 */
package com.vmware.horizon.common.api.testutils.builders;

import com.vmware.horizon.common.api.components.desktone.DesktoneBrokerTO;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.Builder;

public class DesktoneBrokerTOBuilder implements Builder<DesktoneBrokerTO> {
    /**
     * These are the name ID format and value used unless withNameIDFormat or withNameIDValue
     * replaces them.
     */
    private static final String DEFAULT_NAME_ID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    private static final String DEFAULT_NAME_ID_VALUE = "${user.userPrincipalName}";

    private String fqdn = "desktop-broker.example";
    private String adminUrl = "https://10.143.8.212:443";
    private String metaDataUrl = "https://10.143.8.212:443/SAML/metadata";
    /**
     * metadata and resourceSyncProfileId default to null, so a build with no override passes null
     * to those setters.
     */
    private String metadata = null;
    private boolean usesTrustedCerts = false;
    private String acsUrl = "https://desktop-broker.example";
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException. build() hands this same reference to every object made by one
     * builder, so those objects share the list.
     */
    private List<String> certThumbprints = Arrays.asList("certThumbprint");
    private boolean samlEnabled = true;
    private String distinguishedName = "CN=Desktone SAML Self-Signed Certificate, O=VMware, C=US";
    private String portNumber = "443";
    private int versionNumber = 0;
    private String nameIDFormat = DEFAULT_NAME_ID_FORMAT;
    private String nameIDValue = DEFAULT_NAME_ID_VALUE;
    private boolean certificateSSOEnabled = false;
    private Integer resourceSyncProfileId = null;

    /**
     * Private, so instances come only from aDesktoneBrokerTO().
     */
    private DesktoneBrokerTOBuilder() {
    }

    public static DesktoneBrokerTOBuilder aDesktoneBrokerTO() {
        return new DesktoneBrokerTOBuilder();
    }

    @Override
    public DesktoneBrokerTO build() {
        // A new object is created on each call, so one builder can produce several. Values are
        // read at call time: overrides made before build() show up in the result, and later
        // overrides leave objects already built unchanged.
        DesktoneBrokerTO desktoneBrokerTO = new DesktoneBrokerTO();
        desktoneBrokerTO.setFqdn(fqdn);
        desktoneBrokerTO.setAdminUrl(adminUrl);
        desktoneBrokerTO.setMetaDataUrl(metaDataUrl);
        desktoneBrokerTO.setMetadata(metadata);
        desktoneBrokerTO.setCertThumbprints(certThumbprints);
        desktoneBrokerTO.setUsesTrustedCerts(usesTrustedCerts);
        desktoneBrokerTO.setAcsUrl(acsUrl);
        desktoneBrokerTO.setSamlEnabled(samlEnabled);
        desktoneBrokerTO.setDistinguishedName(distinguishedName);
        desktoneBrokerTO.setPortNumber(portNumber);
        desktoneBrokerTO.setVersionNumber(versionNumber);
        desktoneBrokerTO.setNameIDFormat(nameIDFormat);
        desktoneBrokerTO.setNameIDValue(nameIDValue);
        desktoneBrokerTO.setCertificateSSOEnabled(certificateSSOEnabled);
        desktoneBrokerTO.setResourceSyncProfileId(resourceSyncProfileId);
        return desktoneBrokerTO;
    }

    public DesktoneBrokerTOBuilder withUsesTrustedCerts(boolean usesTrustedCerts) {
        this.usesTrustedCerts = usesTrustedCerts;
        return this;
    }

    /**
     * This sets the metadata URL; withMetaData sets the separate inline metadata string.
     */
    public DesktoneBrokerTOBuilder withMetadataUrl(String metaDataUrl) {
        this.metaDataUrl = metaDataUrl;
        return this;
    }

    public DesktoneBrokerTOBuilder withCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
        return this;
    }

    public DesktoneBrokerTOBuilder withAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
        return  this;
    }

    public DesktoneBrokerTOBuilder withFqdn(String fqdn) {
        this.fqdn = fqdn;
        return this;
    }

    public DesktoneBrokerTOBuilder withMetaData(String metaData) {
        this.metadata = metaData;
        return this;
    }

    public DesktoneBrokerTOBuilder withNameIDFormat(String nameIDFormat) {
        this.nameIDFormat = nameIDFormat;
        return this;
    }

    public DesktoneBrokerTOBuilder withNameIDValue(String nameIDValue) {
        this.nameIDValue = nameIDValue;
        return this;
    }

    public DesktoneBrokerTOBuilder withResourceSyncProfileId(Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
        return this;
    }

    public DesktoneBrokerTOBuilder withAcsURL(String acsURL) {
        this.acsUrl = acsURL;
        return this;
    }
}
