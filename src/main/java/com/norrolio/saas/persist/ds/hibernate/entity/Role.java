/*
 * Persists a named role that may belong to an organization, with a description, a data string, a
 * default flag and a uuid. The audit annotation allows the organization id to be null, and
 * strRuleAlg is reachable only through deprecated accessors.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "Role_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Role
    extends TimeStampedRecordBase
{
    private static final long serialVersionUID = 7491800090379694657L;

    @Nonnull
    private UUID uuid;

    private Integer idOrganization;

    private String strData;

    private String strDescription;

    private String strRuleAlg;  // Deprecated.

    private String strName;

    private boolean bIsDefault;

    /**
     * Assigns nothing, so uuid stays null until setUuid runs. The public constructor is the path
     * that generates one.
     */
    private Role() {

    }

    /**
     * Generates a fresh random uuid on every call, so two roles built from the same arguments
     * still differ in uuid. bIsDefault starts false and strRuleAlg stays null.
     */
    public Role(Integer idOrganization, String strName, String strDescription, String strData) {
        this.uuid = UUID.randomUUID();
        this.idOrganization = idOrganization;
        this.strData = strData;
        this.strDescription = strDescription;
        this.strName = strName;
    }

    @OrganizationId(isNullable = true)
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    /**
     * @deprecated Must not be used.
     */
    @Deprecated
    public String getStrRuleAlg() {
        return strRuleAlg;
    }

    /**
     * @deprecated Must not be used.
     */
    @Deprecated
    public void setStrRuleAlg(String strRuleAlg) {
        this.strRuleAlg = strRuleAlg;
    }

    @ObjectName
    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * The constructor never sets the default flag; only this setter changes it.
     */
    public void setbIsDefault(boolean bIsDefault) {
        this.bIsDefault = bIsDefault;
    }

    public boolean isbIsDefault() {
        return bIsDefault;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

}
