package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.springframework.util.StringUtils;

/**
 * The entity name is "Policy", so queries must use Policy, not PolicyDb.
 */
@Entity(name = "Policy")
@SequenceGenerator(name = "idgen", sequenceName = "PolicyId_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class PolicyDb extends TimeStampedRecordBase {

    private UUID uuid;

    public PolicyDb(
            PolicyName policyName,
            PolicyValue policyValue,
            PolicyEnforcementPoint ... enforcementPoints) {
        this.createdDate = new Date();
        // The timestamp is derived from createdDate, so both hold the same instant.
        this.timestamp = new Timestamp(createdDate.getTime());
        this.policyName = policyName.getValue();
        this.policyValue = policyValue.getValue();
        this.uuid = UUID.randomUUID();
        // there has to be at least one enforcement point
        if (enforcementPoints == null || enforcementPoints.length < 1)
            throw new IllegalArgumentException("Must supply at least one enforcement point for a policy");
        // Each point's toString() is joined with commas. getEnforcementPoints splits on commas, so
        // a value that contains a comma comes back as two points.
        this.policyEnforcementPoints = StringUtils.arrayToCommaDelimitedString(enforcementPoints);
    }

    protected PolicyDb() {
    }

    @ObjectName
    @SuppressAudit
    public String getAuditObjectName() {
        return policyName;
    }

    public PolicyName getName() {
        return new PolicyName(policyName);
    }

    public PolicyValue getValue() {
        return new PolicyValue(policyValue);
    }

    public PolicySetDb getPolicySet() {
        return policySet;
    }

    public void setPolicySet(PolicySetDb policySet) {
        this.policySet = policySet;
    }

    @Column(name="name")
    private String policyName;

    @Column(name="value")
    private String policyValue;

    @ManyToOne
    @JoinColumn(name="policySetId") // name of the column
    private PolicySetDb policySet;

    // comma delimited list of enforcement points
    @Column(name="enforcementPoints")
    private String policyEnforcementPoints;

    /**
     * The back-reference must be set because PolicyAttribute.policy owns the policyId column.
     */
    public void addAttribute(PolicyAttribute attribute) {
        attribute.setPolicy(this);
        this.attributes.add(attribute);
    }

    public Set<PolicyAttribute> getAttributes() {
        return this.attributes;
    }

    /**
     * Given a set of Policy Attributes, merge them into the current set
     * and update the current set where there are matches
     */
    public void updateAttributes(Set<PolicyAttribute> updatedAttributes) {
        // merge the updated attributes to our list (the equals contract says if it matches, it'll be equal)
        attributes.retainAll(updatedAttributes); // ONLY keep common attributes
        // Equality is by name only, so addAll skips names that are already present, and those keep
        // their old values until the loop below. Example: current {A=1, B=2}, updated {A=3, C=4}.
        // retainAll leaves {A=1}, addAll adds C=4, and the loop sets A to 3. B is dropped and
        // orphanRemoval deletes it.
        attributes.addAll(updatedAttributes); // add the updated attributes

        // set all the attributes to our policy (this will update the new attributes)
        for (PolicyAttribute attribute : attributes) {
            // Newly added attributes need the back-reference, otherwise their policyId stays
            // unset.
            attribute.setPolicy(this);

            for (PolicyAttribute updatedAttribute : updatedAttributes) {
                if (attribute.equals(updatedAttribute)) {
                    attribute.setAttributeValue(updatedAttribute.getAttributeValue());
                    break;
                }
            }
        }
    }

    /**
     * With orphanRemoval, removing an attribute from the set deletes its row on flush.
     */
    public void removeAttribute(PolicyAttribute attribute) {
        attributes.remove(attribute);
    }

    protected void setValue(PolicyValue policyValue) { this.policyValue = policyValue.getValue(); }

    // For Hibernate
    private String getPolicyName() {
        return policyName;
    }

    // For Hibernate
    private void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    // For Hibernate
    private String getPolicyValue() {
        return policyValue;
    }

    // For Hibernate
    private void setPolicyValue(String policyValue) {
        this.policyValue = policyValue;
    }

    // For Hibernate
    private String getPolicyEnforcementPoints() {
        return this.policyEnforcementPoints;
    }

    // For Hibernate
    private void setPolicyEnforcementPoints(String policyEnforcementPoints) {
        this.policyEnforcementPoints = policyEnforcementPoints;
    }

    /**
     * Attributes load eagerly and share the policy's lifecycle. Saves and deletes cascade, and
     * attributes dropped from the set are deleted.
     */
    @OneToMany(
            cascade = CascadeType.ALL,
            orphanRemoval = true,
            fetch = FetchType.EAGER,
            mappedBy = "policy"
    )
    private Set<PolicyAttribute> attributes = new HashSet<>();

    /**
     * @return the uuid
     */
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    //region Find attribute value
    @Nonnull
    public PolicyAttributeValue findAttributeValue(@Nonnull Enum name) {
        // Looks up by the enum's name() and throws when the attribute is missing.
        return findAttributeValue(new PolicyAttributeName(name.name()));
    }

    /**
     * This method correctly distinguishes the case when value is set to <code>null</code> explicitly from the case
     * when it's not set, though in practice these two are the same.
     *
     * @param throwIfMissing Whether to throw if attribute is missing. If set to <code>true</code>, the method
     *                       never returns <code>null</code>
     */
    @Nullable
    public PolicyAttributeValue findAttributeValue(@Nonnull PolicyAttributeName name, boolean throwIfMissing) {
        // The first attribute with a matching name wins.
        PolicyAttributeValue value = null;
        for (PolicyAttribute attribute : attributes) {
            if (attribute.getAttributeName().equals(name)) {
                value = attribute.getAttributeValue();
                break;
            }
        }
        // getAttributeValue always returns a new wrapper, so value is null only when no attribute
        // matched.
        if (throwIfMissing && null == value) {
            throw new IllegalArgumentException("An attribute with name " + name + " is not set for " +
                    "policy " + policyName);
        }
        return value;
    }

    @Nonnull
    public PolicyAttributeValue findAttributeValue(@Nonnull PolicyAttributeName name) {
        return findAttributeValue(name, true);
    }

    @Nullable
    public PolicyAttributeValue findOptionalAttributeValue(@Nonnull PolicyAttributeName name) {
        return findAttributeValue(name, false);
    }

    @Nullable
    public PolicyAttributeValue findOptionalAttributeValue(@Nonnull Enum name) {
        return findOptionalAttributeValue(new PolicyAttributeName(name.name()));
    }
    //endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        PolicyDb policyDb = (PolicyDb) o;

        // Equality uses only policyName, consistent with hashCode.
        if (policyName != null ? !policyName.equals(policyDb.policyName) : policyDb.policyName != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // TODO: hashCode on entities is most likely not safe during the entity lifetime.
        return policyName != null ? policyName.hashCode() : 0;
    }

    // OPTZ - parses the comma delimited string on every call
    public PolicyEnforcementPoint[] getEnforcementPoints() {
        List<PolicyEnforcementPoint> results = new ArrayList<PolicyEnforcementPoint>();
        // Spring returns an empty array for a null string, which gives no points. Entries are not
        // trimmed.
        String[] points = StringUtils.delimitedListToStringArray(this.policyEnforcementPoints, ",");
        for (String eachPoint : points)
            results.add(new PolicyEnforcementPoint(eachPoint));
        return results.toArray(new PolicyEnforcementPoint[0]);
    }

    @Override
    public String toString() {
        return policyName + ": " + policyValue + ": " + policyEnforcementPoints;
    }

    public boolean enforcedIn(PolicyEnforcementPoint p) {
        // Re-parses the stored string on every call.
        return Arrays.asList(getEnforcementPoints()).contains(p);
    }

}
