/*
 * Read-only entity mapped onto the Users table, with the table's idUser column serving as the
 * inherited id; Hibernate treats it as immutable and the class offers only getters, so it can read
 * user rows but never change them.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import java.util.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * A light, read-only view of a row of the Users table: who the user is, without roles, groups or
 * artifacts.
 */
@Entity
@Immutable
@Table(name = "Users")
@SequenceGenerator(name = "idgen", sequenceName = "Users_id_seq")
@AttributeOverride(name = "id", column = @Column(name = "idUser"))
public class SimpleUser extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private UUID uuid;
    private String strUsername;
    /**
     * A plain numeric id rather than a mapped relation, so loading a user loads no organization
     * with it.
     */
    private Integer idOrganization;
    /**
     * Status is kept as its raw numeric id; this class maps it to no status type.
     */
    private Integer idUserStatus;
    private String strFirstName;
    private String strLastName;
    private String strEmail;
    private UUID userStoreUuid;
    private String domain;

    /**
     * Overrides the inherited getUuid to return this row's uuid column.
     */
    @Override
    public UUID getUuid() {
        return uuid;
    }

    public String getstrUsername() {
        return strUsername;
    }

    public Integer getidOrganization() {
        return idOrganization;
    }

    public Integer getidUserStatus() {
        return idUserStatus;
    }

    public String getstrFirstName() {
        return strFirstName;
    }

    public String getstrLastName() {
        return strLastName;
    }

    public String getstrEmail() {
        return strEmail;
    }

    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    public String getDomain() {
        return domain;
    }
}
