package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

/**
 * A federation artifact of an organization (for example a certificate of an identity provider):
 * its type, the identity provider it belongs to, its data as text and whether it is the active
 * one.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "FederationArtifacts_id_seq")
public class FederationArtifacts extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    /**
     * The federation settings an organization keeps as artifacts; their names are the artifact
     * types stored. None is named yet.
     */
    public enum ConfigArtifact {
    }

    protected Integer idOrganization;
    protected String idProvider;
    protected String artifactType;
    @Column(columnDefinition = "TEXT")
    protected String strData;
    protected boolean active;

    @OrganizationId
    public Integer getidOrganization() {
        return idOrganization;
    }

    public String getIdProvider() {
        return idProvider;
    }

    public String getArtifactType() {
        return artifactType;
    }

    public String getstrData() {
        return strData;
    }

    public boolean isActive() {
        return active;
    }
}
