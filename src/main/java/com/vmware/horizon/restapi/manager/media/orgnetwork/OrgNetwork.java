package com.vmware.horizon.restapi.manager.media.orgnetwork;

import com.vmware.horizon.catalog.rest.media.view.ViewPodAccessURL;
import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmAccessURL;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * An organisation network.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class OrgNetwork extends AbstractMediaType {

    /**
     * Vendor media type for this resource; the +json suffix marks the body as JSON.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.orgnetwork+json";

    /**
     * The message strings are keys for localized errors, not the text shown. Blank means null,
     * empty or whitespace only. This is checked only when Bean Validation runs, never by the
     * constructors or setters.
     */
    @NotBlank(message = "manageOrgNetworks.name.required")
    private String name;
    @NotBlank(message = "manageOrgNetworks.ipAddressRange.required")
    private String ipAddressRanges;
    private UUID uuid;
    /**
     * A null description passes; only a length over 255 characters fails.
     */
    @Length(max = 255, message = "manageOrgNetworks.description.size")
    private String description;
    private boolean defaultNetwork;
    private boolean enableTokenFingerprintRange;
    @Valid
    private List<ViewPodAccessURL> viewPodAccessURLs;
    private List<XenFarmAccessURL> xenFarmAccessURLs;

    /**
     * JAXB creates instances through this no-argument constructor, which may stay private.
     */
    private OrgNetwork() {
        // no op
    }

    /**
     * construct with minimal parameters, token fingerprint range is disabled by default
     *
     * @param uuid
     * @param name
     * @param description
     * @param ipAddressRanges
     * @param defaultNetwork
     */
    public OrgNetwork(UUID uuid, String name, String description, String ipAddressRanges, boolean defaultNetwork) {
        // Token fingerprint range use stays off unless the six-argument constructor or its setter
        // turns it on.
        this(uuid, name, description, ipAddressRanges, defaultNetwork, false);
    }

    /**
     * construct with all parameters
     *
     * @param uuid
     * @param name
     * @param description
     * @param ipAddressRanges
     * @param defaultNetwork
     * @param enableTokenFingerprintRange
     */
    public OrgNetwork(UUID uuid, String name, String description, String ipAddressRanges, boolean defaultNetwork, boolean enableTokenFingerprintRange) {
        // Chains to the no-argument constructor so both construction paths start from the same
        // state.
        this();

        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.ipAddressRanges = ipAddressRanges;
        this.defaultNetwork = defaultNetwork;
        this.enableTokenFingerprintRange = enableTokenFingerprintRange;
    }

    /**
     * the network name
     *
     * @return {@code name}
     */
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * sets the network name
     *
     * @param name to set
     */
    public void setName(@Nonnull String name) {
        this.name = name;
    }

    /**
     * the description
     *
     * @return {@code description}
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * sets the description
     *
     * @param description to set
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * the IP address ranges
     *
     * @return {@code ipAddressRanges}
     */
    @Nonnull
    public String getIpAddressRanges() {
        return ipAddressRanges;
    }

    /**
     * sets the IP address ranges
     *
     * @param ipAddressRanges to set
     */
    public void setIpAddressRanges(@Nonnull String ipAddressRanges) {
        this.ipAddressRanges = ipAddressRanges;
    }

    /**
     * the UUID
     *
     * @return {@code uuid}
     */
    @Nonnull
    public UUID getUuid() {
        return uuid;
    }

    /**
     * sets the UUID
     *
     * @param uuid to set
     */
    public void setUuid(@Nonnull UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * get is default network value
     *
     * @return isDefaultNetwork
     */
    public boolean isDefaultNetwork() {
        return defaultNetwork;
    }

    /**
     * sets the default network indicator
     *
     * @param defaultNetwork
     */
    public void setDefaultNetwork(boolean defaultNetwork) {
        this.defaultNetwork = defaultNetwork;
    }

    /**
     * Flag to indicate whether this network can be used for token fingerprint range network association
     *
     * @return enableTokenFingerprintRange
     */
    public boolean isEnableTokenFingerprintRange() {
        return enableTokenFingerprintRange;
    }

    public void setEnableTokenFingerprintRange(boolean enableTokenFingerprintRange) {
        this.enableTokenFingerprintRange = enableTokenFingerprintRange;
    }

    public List<ViewPodAccessURL> getViewPodAccessURLs() {
        // The list is stored and returned as given, with no copy, so later changes by a caller
        // show up in this object.
        return viewPodAccessURLs;
    }

    public void setViewPodAccessURLs(List<ViewPodAccessURL> viewPodAccessURLs) {
        this.viewPodAccessURLs = viewPodAccessURLs;
    }

    public List<XenFarmAccessURL> getXenFarmAccessURLs() {
        return xenFarmAccessURLs;
    }

    public void setXenFarmAccessURLs(List<XenFarmAccessURL> xenFarmAccessURLs) {
        this.xenFarmAccessURLs = xenFarmAccessURLs;
    }

}
