/*
 * Holds the connection details of one Horizon View pod profile as bean fields, checked by Bean
 * Validation length, pattern and range constraints and mapped to XML in the hws v2.0 namespace.
 * Equality matches broker, GUID and access URL without regard to case. It also compares port, CPA
 * flag, profile id, JWT wrapping flag and audience list. hashCode uses a subset of those fields
 * and folds case on the same three strings. Ordering is a separate, coarser key: pod GUID first,
 * then the CPA flag.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.vmware.horizon.common.utils.collections.CollectionUtils;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.validation.constraints.Pattern;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.Range;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ViewPodAccessURL implements Comparable<ViewPodAccessURL> {

    public static final Integer DEFAULT_CLIENT_ACCESS_PORT = 443;

    // Primary broker attribute for HorizonView profiles
    @Length(max = 255, message = "manageOrgNetworks.viewPodPrimaryBroker.size")
    private String viewPodPrimaryBroker;

    // POD_GUID attribute for HorizonView profiles
    @Length(max = 255, message = "manageOrgNetworks.viewPodGUID.size")
    private String viewPodGUID;

    // FQDN for HorizonView profiles
    @Length(max = 255, message = "manageOrgNetworks.viewAccessURL.size")
    @Pattern(regexp = "(?=^.{4,253}$)(^((?!-)[a-zA-Z0-9-]{0,62}[a-zA-Z0-9]\\.)+[a-zA-Z]{2,63}$)",
            message = "resourceSync.profile.view.client.access.fqdn.invalid")
    private String viewPodClientAccessURL;

    // Access Port attribute for HorizonView profiles
    @Range(min=0, max=65535, message = "manageOrgNetworks.viewAccessPortNumber.size")
    private Integer viewPodClientAccessPort;

    /**
     * Primitive flags default to false, so unlike the boxed fields they are never null and always
     * take part in equality.
     */
    private boolean isCPA;

    private Integer profileId;

    private boolean wrapArtifactInJWT;

    /**
     * Compared in equals through CollectionUtils.compareStringLists but left out of hashCode, as
     * is wrapArtifactInJWT.
     */
    private List<String> audienceInJWT;

    public boolean isWrapArtifactInJWT() {
        return wrapArtifactInJWT;
    }

    public void setWrapArtifactInJWT(final boolean wrapArtifactInJWT) {
        this.wrapArtifactInJWT = wrapArtifactInJWT;
    }

    public List<String> getAudienceInJWT() {
        return audienceInJWT;
    }

    public void setAudienceInJWT(final List<String> audienceInJWT) {
        this.audienceInJWT = audienceInJWT;
    }

    public String getViewPodPrimaryBroker() {
        return viewPodPrimaryBroker;
    }

    public void setViewPodPrimaryBroker(final String viewPodPrimaryBroker) {
        this.viewPodPrimaryBroker = viewPodPrimaryBroker;
    }

    public String getViewPodGUID() {
        return viewPodGUID;
    }

    public void setViewPodGUID(final String viewPodGUID) {
        this.viewPodGUID = viewPodGUID;
    }

    public String getViewPodClientAccessURL() {
        return viewPodClientAccessURL;
    }

    public void setViewPodClientAccessURL(final String viewPodClientAccessURL) {
        this.viewPodClientAccessURL = viewPodClientAccessURL;
    }

    public Integer getViewPodClientAccessPort() {
        return viewPodClientAccessPort;
    }

    public void setViewPodClientAccessPort(final Integer viewPodClientAccessPort) {
        this.viewPodClientAccessPort = viewPodClientAccessPort;
    }

    public boolean isCPA() {
        return isCPA;
    }

    public void setCPA(final boolean CPA) {
        isCPA = CPA;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(final Integer profileId) {
        this.profileId = profileId;
    }

    /**
     * Starts from the broker hash and multiplies by 31 before adding each further field, with 0
     * for a null field. The strings go through caseInsensitiveHash, so values that differ only in
     * case, such as "Pod1" and "POD1", give the same number.
     */
    @Override
    public int hashCode() {
        int result = viewPodPrimaryBroker != null ? caseInsensitiveHash(viewPodPrimaryBroker) : 0;
        result = 31 * result + (viewPodGUID != null ? caseInsensitiveHash(viewPodGUID) : 0);
        result = 31 * result + (viewPodClientAccessURL != null ? caseInsensitiveHash(viewPodClientAccessURL)
                : 0);
        result = 31 * result + (viewPodClientAccessPort != null ? viewPodClientAccessPort.hashCode()
                : 0);
        // Boxing the flag uses Boolean.hashCode, which yields 1231 for true and 1237 for false.
        result = 31 * result + ((Boolean) isCPA).hashCode();
        result = 31 * result + (profileId != null ? profileId.hashCode() : 0);
        return result;
    }

    @SuppressWarnings("checkstyle:EqualsAvoidNull")
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ViewPodAccessURL)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ViewPodAccessURL other = (ViewPodAccessURL) o;
        // Port and profile id need exact matches, where two nulls count as a match. The three text
        // fields match regardless of case, and both flags must be identical.
        return Objects.equals(this.viewPodClientAccessPort, other.getViewPodClientAccessPort())
                && equalsIgnoreCaseNullSafe(this.viewPodClientAccessURL, other.getViewPodClientAccessURL())
                && equalsIgnoreCaseNullSafe(this.viewPodGUID, other.getViewPodGUID())
                && equalsIgnoreCaseNullSafe(this.viewPodPrimaryBroker, other.viewPodPrimaryBroker)
                && this.isCPA == other.isCPA()
                && checkProfileId(this.profileId, other.getProfileId())
                && this.wrapArtifactInJWT == other.wrapArtifactInJWT
                && CollectionUtils.compareStringLists(this.audienceInJWT, other.audienceInJWT);
    }

    /**
     * Two nulls are equal; a null and a non-null never are, because equalsIgnoreCase returns false
     * for a null argument.
     */
    private static boolean equalsIgnoreCaseNullSafe(final String a, final String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Walks by code point rather than by char, so a surrogate pair is folded as one character.
     */
    private static int caseInsensitiveHash(final String value) {
        int hash = 0;
        for (int i = 0; i < value.length(); ) {
            int cp = value.codePointAt(i);
            // Upper-then-lower folding maps both cases to one value. For "Ab" the first step gives
            // 97, then 31 * 97 + 98 = 3105, which "aB" and "ab" also produce.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return hash;
    }

    /**
     * Same outcome as Objects.equals: two nulls match, a single null fails, and otherwise
     * Integer.equals compares the values.
     */
    private boolean checkProfileId(final Integer thisProfileId, final Integer thatProfileId) {
        if(thisProfileId == null && thatProfileId != null){
            return false;
        }
        if(thisProfileId != null && thatProfileId == null){
            return false;
        }
        if(thisProfileId == null && thatProfileId == null){
            return true;
        }

        return thisProfileId.equals(thatProfileId);
    }

    @Override
    public final int compareTo(@Nonnull final ViewPodAccessURL that) {
        // Calls compareTo on this GUID, so the receiver needs a non-null GUID. Only the GUID and
        // the CPA flag take part, so two entries that differ in other fields compare as 0.
        int result = this.getViewPodGUID().compareTo(that.getViewPodGUID());
        if (result != 0) {
            return result;
        }

        // Ties on GUID fall through to the CPA flag, where false sorts before true.
        return Boolean.valueOf(this.isCPA).compareTo(that.isCPA());
    }
}
