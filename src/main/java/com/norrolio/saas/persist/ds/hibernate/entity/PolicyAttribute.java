/*
 * Persists one name/value string pair of a policy, linked to its PolicyDb through the policyId
 * column. The accessors convert between the stored strings and PolicyAttributeName /
 * PolicyAttributeValue wrappers. Equality and hashing use only the name, which lets PolicyDb match
 * attributes by name when it updates its attribute set.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "PolicyAttributeId_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class PolicyAttribute extends TimeStampedRecordBase {

    private PolicyAttribute() {
    }

    /**
     * The setters call getValue on each argument, so a null wrapper throws NullPointerException;
     * createdDate and timestamp are set to the same instant.
     */
    public PolicyAttribute(
            PolicyAttributeName attributeName,
            PolicyAttributeValue attributeValue) {
        setAttributeName(attributeName);
        setAttributeValue(attributeValue);

        this.createdDate = new Date();
        this.timestamp = new Timestamp(createdDate.getTime());
    }

    /**
     * Builds the audit name from the owning policy's audit name and the raw attribute name, e.g.
     * policy "p1" with attribute "timeout" gives "p1 (timeout)"; it needs policy to be set.
     */
    @ObjectName
    @SuppressAudit
    public String getAuditObjectName() {
        return String.format("%s (%s)", policy.getAuditObjectName(), attributeName);
    }

    /**
     * A new wrapper is built on every call, so two calls never return the same object and results
     * must be compared with equals.
     */
    public PolicyAttributeName getAttributeName() {
        return new PolicyAttributeName(attributeName);
    }

    public void setAttributeName(PolicyAttributeName attributeName) {
        this.attributeName = attributeName.getValue();
    }

    public PolicyAttributeValue getAttributeValue() {
        return new PolicyAttributeValue(attributeValue);
    }

    public void setAttributeValue(PolicyAttributeValue attributeValue) {
        this.attributeValue = attributeValue.getValue();
    }

    public PolicyDb getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyDb policy) {
        this.policy = policy;
    }

    @Column(name="name")
    private String attributeName;

    @Column(name="value")
    private String attributeValue;

    /**
     * This is the owning side of the link that PolicyDb.attributes maps by "policy", so this field
     * decides which policyId is stored.
     */
    @ManyToOne
    @JoinColumn(name="policyId") // name of the column
    private PolicyDb policy;

    /**
     * Compares names only: attributes "timeout"="5" and "timeout"="10" are equal, so a HashSet
     * holds at most one attribute per name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        PolicyAttribute that = (PolicyAttribute) o;

        if (attributeName != null ? !attributeName.equals(that.attributeName) :
                that.attributeName != null) { return false; }

        return true;
    }

    /**
     * Built from the name alone, to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        // TODO: hashCode on entities doesn't seem safe
        return attributeName != null ? attributeName.hashCode() : 0;
    }
}
