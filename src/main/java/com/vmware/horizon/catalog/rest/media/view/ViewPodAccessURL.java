/*
 * Describes a view pod's client access endpoint: broker, GUID, access host and port, a CPA flag, a
 * profile id, JWT wrapping settings and group UUIDs, each with a getter and setter. Length,
 * Pattern and Range annotations state limits for Bean Validation; the setters themselves accept
 * any value. equals treats the three strings without case and compares the two lists through
 * CollectionUtils. hashCode mixes a subset of those fields, and compareTo sorts by GUID and then
 * by the CPA flag.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.common.utils.collections.CollectionUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.validation.constraints.Pattern;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.Range;

/**
 * View Access URLs for the Profiles/PODs/VPGs that the Network Grants access to.
 */

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewPodAccessURL implements Comparable<ViewPodAccessURL>
{
	public static final Integer DEFAULT_CLIENT_ACCESS_PORT = 443;

	@Length(max = 255, message = "manageOrgNetworks.viewPodPrimaryBroker.size")
	private String viewPodPrimaryBroker;

	@Length(max = 255, message = "manageOrgNetworks.viewPodGUID.size")
	private String viewPodGUID;

	/**
	 * The lookahead caps the whole name at 4 to 253 characters. Each dotted label is 1 to 63
	 * letters, digits or hyphens, may not start with a hyphen and must end in a letter or digit,
	 * and the last label is 2 to 63 letters. So view.example.com passes, while localhost (no dot)
	 * and -a.example.com fail.
	 */
	@Length(max = 255, message = "manageOrgNetworks.viewAccessURL.size")
	@Pattern(regexp = "(?=^.{4,253}$)(^((?!-)[a-zA-Z0-9-]{0,62}[a-zA-Z0-9]\\.)+[a-zA-Z]{2,63}$)",
		message = "resourceSync.profile.view.client.access.fqdn.invalid")
	private String viewPodClientAccessURL;

	/**
	 * The bounds span every TCP port number, 0 through 65535.
	 */
	@Range(min = 0, max = 65535, message = "manageOrgNetworks.viewAccessPortNumber.size")
	private Integer viewPodClientAccessPort;
	private boolean isCPA;
	private Integer profileId;
	private boolean wrapArtifactInJWT;
	private List<String> audienceInJWT;

	private List<UUID> groupUuids;

	public boolean isWrapArtifactInJWT()
	{
		return wrapArtifactInJWT;
	}

	public void setWrapArtifactInJWT(boolean wrapArtifactInJWT)
	{
		this.wrapArtifactInJWT = wrapArtifactInJWT;
	}

	public List<String> getAudienceInJWT()
	{
		return audienceInJWT;
	}

	public void setAudienceInJWT(List<String> audienceInJWT)
	{
		this.audienceInJWT = audienceInJWT;
	}

	public String getViewPodPrimaryBroker()
	{
		return viewPodPrimaryBroker;
	}

	public void setViewPodPrimaryBroker(String viewPodPrimaryBroker)
	{
		this.viewPodPrimaryBroker = viewPodPrimaryBroker;
	}

	public String getViewPodGUID()
	{
		return viewPodGUID;
	}

	public void setViewPodGUID(String viewPodGUID)
	{
		this.viewPodGUID = viewPodGUID;
	}

	public String getViewPodClientAccessURL()
	{
		return viewPodClientAccessURL;
	}

	public void setViewPodClientAccessURL(String viewPodClientAccessURL)
	{
		this.viewPodClientAccessURL = viewPodClientAccessURL;
	}

	public Integer getViewPodClientAccessPort()
	{
		return viewPodClientAccessPort;
	}

	public void setViewPodClientAccessPort(Integer viewPodClientAccessPort)
	{
		this.viewPodClientAccessPort = viewPodClientAccessPort;
	}

	public boolean isCPA()
	{
		return isCPA;
	}

	public void setCPA(boolean isCPAPod)
	{
		isCPA = isCPAPod;
	}

	public Integer getProfileId()
	{
		return profileId;
	}

	public void setProfileId(Integer profileId)
	{
		this.profileId = profileId;
	}

	public List<UUID> getGroupUuids()
	{
		return groupUuids;
	}

	public void setGroupUuids(List<UUID> groupUuids)
	{
		this.groupUuids = groupUuids;
	}

	@Override
	public int hashCode()
	{
		// Strings are lowercased with Locale.ROOT, so values that differ only in case, which
		// equals accepts, get the same hash whatever the default locale is. wrapArtifactInJWT,
		// audienceInJWT and groupUuids are not mixed in, so objects that differ only in those
		// fields share a hash but still compare unequal.
		int result = viewPodPrimaryBroker != null ? viewPodPrimaryBroker.toLowerCase(Locale.ROOT).hashCode() : 0;
		result = 31 * result + (viewPodGUID != null ? viewPodGUID.toLowerCase(Locale.ROOT).hashCode() : 0);
		result = 31 * result + (viewPodClientAccessURL != null ? viewPodClientAccessURL.toLowerCase(Locale.ROOT).hashCode() : 0);
		result = 31 * result + (viewPodClientAccessPort != null ? viewPodClientAccessPort.hashCode() : 0);
		// Boolean.hashCode yields 1231 for true and 1237 for false.
		result = 31 * result + (Boolean.valueOf(isCPA).hashCode());
		result = 31 * result + (profileId != null ? profileId.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		if (!(o instanceof ViewPodAccessURL))
		{
			return false;
		}
		if (o == this)
		{
			return true;
		}
		ViewPodAccessURL other = (ViewPodAccessURL) o;

		// The port, URL, GUID and broker may be null on either side. The three strings compare
		// ignoring case, and the two lists compare through CollectionUtils.
		return Objects.equals(viewPodClientAccessPort, other.getViewPodClientAccessPort())
			&& StringUtils.equalsIgnoreCase(viewPodClientAccessURL, other.getViewPodClientAccessURL())
			&& StringUtils.equalsIgnoreCase(viewPodGUID, other.getViewPodGUID())
			&& StringUtils.equalsIgnoreCase(viewPodPrimaryBroker, other.viewPodPrimaryBroker)
			&& (isCPA == other.isCPA())
			&& checkProfileId(profileId, other.getProfileId())
			&& wrapArtifactInJWT == other.wrapArtifactInJWT
			&& CollectionUtils.compareStringLists(audienceInJWT, other.audienceInJWT)
			&& CollectionUtils.compareUUIDLists(groupUuids, other.groupUuids);
	}

	/**
	 * Compares two Integers with nulls allowed: both null counts as equal and exactly one null as
	 * unequal. Otherwise Integer.equals compares the values, so two distinct Integer objects that
	 * both hold 1000 still match.
	 */
	private boolean checkProfileId(Integer thisProfileId, Integer thatProfileId)
	{
		if (thisProfileId == null && thatProfileId != null)
		{
			return false;
		}

		if (thisProfileId != null && thatProfileId == null)
		{
			return false;
		}

		if (thisProfileId == null && thatProfileId == null)
		{
			return true;
		}

		return (thisProfileId.equals(thatProfileId));
	}

	@Override
	public final int compareTo(@Nonnull ViewPodAccessURL that)
	{
		// Both GUIDs must be non-null, or String.compareTo throws NullPointerException. The order
		// is case-sensitive by char value, so "B" sorts before "a".
		int result = this.getViewPodGUID().compareTo(that.getViewPodGUID());
		if (result != 0)
		{
			return result;
		}
		else
		{
			// When the GUIDs tie, Boolean ordering puts false first, so a non-CPA entry comes
			// before a CPA entry with the same GUID.
			return Boolean.valueOf(isCPA).compareTo(that.isCPA());
		}
	}
}
