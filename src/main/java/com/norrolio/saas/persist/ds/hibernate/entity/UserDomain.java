/*
 * Records one named domain of an organization, with its UUID and the user store it belongs to.
 * Hibernate may keep it in the second-level cache with nonstrict read-write access. Equality and
 * hashing use only the organization id and domain name, so within this class that pair identifies
 * a domain regardless of its UUID, store or database id.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@SequenceGenerator(name = "idgen", sequenceName = "UserDomain_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class UserDomain extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private Integer idOrganization;

    @Nonnull
    private String domainName;

    @Nonnull
    private UUID uuid;

    /**
     * Joins the userStoreId column to the store's id. No fetch type is given, so JPA loads the
     * store eagerly along with the domain.
     */
    @ManyToOne
    @JoinColumn(name = "userStoreId", referencedColumnName = "id")
    @Nonnull
    private UserStore userStore;

    public UserDomain() {
    }

    public UserDomain(@Nonnull final Integer idOrganization, @Nonnull final UUID uuid, @Nonnull final UserStore userStore,
                      @Nonnull final String domainName) {
        // Delegates to the five-argument constructor, passing 0 as the last argument.
        this(idOrganization, uuid, userStore, domainName, 0);
    }

    public UserDomain(@Nonnull final Integer idOrganization, @Nonnull final UUID uuid, @Nonnull final UserStore userStore,
                      @Nonnull final String domainName, @Nonnull final int noOfUsers) {
        this.idOrganization = idOrganization;
        this.uuid = uuid;
        this.userStore = userStore;
        this.domainName = domainName;
    }

    @OrganizationId
    @Nonnull
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(@Nonnull final Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    @ObjectName
    @Nonnull
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(@Nonnull final String domainName) {
        this.domainName = domainName;
    }

    /**
     * Get the userStore to which this domain belongs.
     */
    @Nonnull
    public UserStore getUserStore() {
        return userStore;
    }

    /**
     * Specify the userStore to which this domain belongs.
     *
     * @param userStore the userStore to which the domain belongs
     */
    public void setUserStore(@Nonnull final UserStore userStore) {
        this.userStore = userStore;
    }

    /**
     * Get the UUID of this domain.
     */
    @Nonnull
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Set the uuid of the domain
     *
     * @param uuid the uuid of the domain
     */
    public void setUuid(@Nonnull final UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so an instance of any subclass never equals a
        // UserDomain.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UserDomain that = (UserDomain) o;

        // Null-safe field checks: two nulls count as equal, but a null against a value does not.
        if (idOrganization != null ? !idOrganization.equals(that.idOrganization) : that.idOrganization != null) {
            return false;
        }
        return domainName != null ? domainName.equals(that.domainName) : that.domainName == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal objects share a hash. Null fields count
        // as 0; for example, idOrganization 1 with a null domainName gives 31 * 1 + 0 = 31.
        int result = idOrganization != null ? idOrganization.hashCode() : 0;
        result = 31 * result + (domainName != null ? domainName.hashCode() : 0);
        return result;
    }
}
