/*
 * Persists one password policy per organization. The id column is renamed idOrganization and uses
 * the assigned strategy, so Hibernate generates nothing and the caller must set the organization's
 * id before saving. The whole PasswordPolicyTO is stored through a custom Hibernate type, and the
 * entity is kept out of the second-level cache.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.annotation.Nonnull;
import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@Entity
@GenericGenerator(name="idgen", strategy = "assigned")
@AttributeOverride(name = "id", column = @Column(name="idOrganization"))
@Cache(usage=CacheConcurrencyStrategy.NONE)
public class PasswordPolicy extends TimeStampedRecordBase implements Cloneable {

    @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.PasswordPolicyType")
    private PasswordPolicyTO passwordPolicyData;

    public PasswordPolicy() {
        super();
    }
    /**
     * Only sets the policy data; the organization id still has to be set separately before saving.
     */
    public PasswordPolicy(@Nonnull PasswordPolicyTO policyTO) {
        super();
        this.passwordPolicyData = policyTO;
    }

    /**
     * Exposes the primary key under an audit annotation, since that key is the organization id.
     */
    @OrganizationId
    public Integer getOrganizationId() {
        return this.getId();
    }

    public void setPasswordPolicyData(PasswordPolicyTO passwordPolicyData) {
        this.passwordPolicyData = passwordPolicyData;
    }

    public PasswordPolicyTO getPasswordPolicyData() {
        return this.passwordPolicyData;
    }
}
