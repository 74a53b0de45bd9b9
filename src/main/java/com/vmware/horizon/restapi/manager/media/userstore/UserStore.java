package com.vmware.horizon.restapi.manager.media.userstore;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.horizon.restapi.manager.media.oauth2.OAuth2ClientSummary;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.NotBlank;

/**
 * User Store media type.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class UserStore extends AbstractMediaType {
	protected UUID uuid;

	@NotBlank(message = "manageUserStores.name.required")
	@Size(max = 255, message = "manageUserStores.name.size")
	protected String name;

	/**
	 * 	Names of the IdPs associated with this User Store
	 */
	private List<String> associatedIdPNames;

	/**
	 * 	User domain information of this User Store.
	 */
	@NotNull(message = "manageUserStores.userDomainInfo.required")
	private Map<String, Integer> userDomainInfo = new HashMap<String, Integer>();

    /**
     * Client details for a client to sync this userstore. It should be a client linked to this userstore.
     */
    private OAuth2ClientSummary syncClient;

	/**
	 * 	Client Id to sync this userstore used while link the syncClient to the service
	 */
	private String syncClientId;

	/**
	 * Indicates if the name of the userstore will be used while
	 * appending the domain name to the username
	 */
	private boolean userStoreNameUsedForAuth = false;

	/**
	 * Hidden constructor for media objects
	 */
	protected UserStore() {
	}

	/**
	 *
	 * @param uuid uuid
	 * @param name name
	 * @param userStoreNameUsedForAuth whether the user store name is used for authentication
	 * @param syncClient sync client
	 * @param associatedIdPNames associated IdPs
	 * @param domainInfoMap userDomainInfoMap
	 */
	public UserStore(@Nonnull UUID uuid, @Nonnull String name,
			boolean userStoreNameUsedForAuth, @Nullable OAuth2ClientSummary syncClient,
			@Nullable List<String> associatedIdPNames, @Nonnull Map<String, Integer> domainInfoMap) {
		// Field initializers run before the assignments below, so every field set here overrides
		// its default.
		this();
		this.uuid = uuid;
		this.name = name;
		this.userStoreNameUsedForAuth = userStoreNameUsedForAuth;
		// Stored by reference and may be null; the getter returns this same list.
		this.associatedIdPNames = associatedIdPNames;
		this.syncClient = syncClient;
		// The caller's map is stored as is, not copied, so later changes to it show through here.
		// It also replaces the empty map set by the field initializer.
		this.userDomainInfo = domainInfoMap;
	}

	/**
	 * UUID of the userstore
	 */
	@Nonnull
	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(@Nonnull UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Name of the userstore.
	 *
	 * @return name
	 */
	@Nonnull
	public String getName() {
		return name;
	}

	public void setName(@Nonnull String name) {
		this.name = name;
	}

    /**
     * @return client details whose capability is to sync this userstore
     */
    @Nullable
    public OAuth2ClientSummary getSyncClient() {
        return syncClient;
    }

    public void setSyncClient(@Nullable OAuth2ClientSummary syncClient) {
        this.syncClient = syncClient;
    }

	/**
	 * @return associated identity providers
	 */
	@Nullable
	public List<String> getAssociatedIdPNames() {
		return associatedIdPNames;
	}

	public void setAssociatedIdPNames(@Nullable List<String> associatedIdPNames) {
		this.associatedIdPNames = associatedIdPNames;
	}


	/** REL for Associated Identity Provider  */
	private static final String REL_IDENTITY_PROVIDERS = "hw-identity-providers";


	/**
	 * @return URI of the associated identity providers
	 */
	@JsonIgnore
	public URI getAssociatedIdentityProviderURI() {
		// The URI is not a field. It is looked up by the REL_IDENTITY_PROVIDERS rel among the
		// inherited links. @JsonIgnore keeps it out of the JSON body.
		return this.getUri(REL_IDENTITY_PROVIDERS);
	}


	public void setAssociatedIdentityProviderURI(URI uri) {
		// Stores the URI as a link under the same rel the getter reads, so the two stay paired.
		this.addLink(REL_IDENTITY_PROVIDERS, new Link(uri));
	}

	@Nonnull public Map<String, Integer> getUserDomainInfo() {
		return userDomainInfo;
	}

	public void setUserDomainInfo(@Nonnull Map<String, Integer> userDomainInfo) {
		// Replaces the map reference without copying it.
		this.userDomainInfo = userDomainInfo;
	}

	public boolean isUserStoreNameUsedForAuth() {
		return userStoreNameUsedForAuth;
	}

	public void setUserStoreNameUsedForAuth(boolean userStoreNameUsedForAuth) {
		this.userStoreNameUsedForAuth = userStoreNameUsedForAuth;
	}

	/**
	 * Media type
	 */
	public static final String MEDIA_TYPE_NAME =
			"application/vnd.vmware.horizon.manager.userstore+json";

	/**
	 * Kept apart from syncClient; nothing here keeps the id and the client summary in step.
	 */
	public String getSyncClientId() {
		return syncClientId;
	}

	public void setSyncClientId(String syncClientId) {
		this.syncClientId = syncClientId;
	}
}
