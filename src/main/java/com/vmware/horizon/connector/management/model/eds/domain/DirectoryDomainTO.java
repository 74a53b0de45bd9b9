/*
 * Holds one directory domain as a transfer object: its name, NetBIOS name, selected and resolved
 * flags and an optional UUID, with bean-validation rules on name and NetBIOS name. Every public
 * constructor and the nested builder end in the five-argument constructor. The builder can start
 * empty or as a field-by-field copy of an existing domain, whose values later with-calls then
 * override. Setters make instances mutable, so renaming a domain already held in a hash set or
 * sorted set breaks its lookup there.
 */
package com.vmware.horizon.connector.management.model.eds.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vidm.common.validations.DomainConstraint;

import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.builder.Builder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Equality, hash code and ordering all depend on name alone, so two domains with the same name but
 * a different NetBIOS name, flags or UUID count as duplicates in sets and maps.
 */
public class DirectoryDomainTO implements Comparable<DirectoryDomainTO> {

    /**
     * Null and blank names both fail with the same message key, and DomainConstraint adds a
     * 100-character limit with its own key.
     */
    @NotNull(message = "domain.is.mandatory")
    @NotBlank(message = "domain.is.mandatory")
    @DomainConstraint(max = 100, message = "scim2.error.invalid.domain")
    private String name;

    @Size(min = 1, max = 100, message = "netBiosName.exceeds.max.length")
    private String netBiosName;
    private boolean selected;
    private boolean resolved;

    /**
     * Stays null unless set through the five-argument constructor, the builder or the setter.
     */
    private UUID domainUuid;

    @SuppressWarnings("unused")
    private DirectoryDomainTO() {
    }

    public DirectoryDomainTO(String name, String netBiosName, boolean isSelected, boolean isResolved) {
        // With this constructor domainUuid stays null.
        this(name,netBiosName,isSelected,null,isResolved);
    }

    public DirectoryDomainTO(String name, String netBiosName, boolean isSelected, UUID domainUuid, boolean resolved) {
        // Chains to the empty constructor, which sets nothing, so every field value comes from the
        // arguments below.
        this();
        this.name = name;
        this.netBiosName = netBiosName;
        // The isSelected argument fills the field named selected.
        this.selected = isSelected;
        this.domainUuid = domainUuid;
        this.resolved = resolved;
    }

    public String getName() {
        return name;
    }

    public String getNetBiosName() {
        return netBiosName;
    }

    public void setNetBiosName(String netBiosName) {
        this.netBiosName = netBiosName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String domainName) {
        this.name = domainName;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    /**
     * Jackson treats domainUuid as an ignored property, so it does not appear in JSON written from
     * this object.
     */
    @JsonIgnore
    public UUID getDomainUuid() {
        return domainUuid;
    }

    public void setDomainUuid(UUID domainUuid) {
        this.domainUuid = domainUuid;
    }

    @Override
    public int compareTo(DirectoryDomainTO directoryDomainTO) {
        // Case-sensitive lexical order on name; throws NullPointerException if either name is
        // null.
        return this.getName().compareTo(directoryDomainTO.getName());
    }

    @Override
    public boolean equals(Object obj)
    {
        // Checks run in order: null, the same instance, then exact class, so an instance of a
        // subclass never equals an instance of this class.
        if(obj == null)
            return false;
        if(obj == this)
            return true;
        if (obj.getClass() != getClass())
            return false;

        DirectoryDomainTO that = (DirectoryDomainTO)obj;
        // EqualsBuilder compares the names with equals and counts two null names as equal.
        return new EqualsBuilder()
                .append(this.name, that.name)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires odd seeds; only name is hashed to stay consistent with equals.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        hashCodeBuilder.append(this.name);
        return hashCodeBuilder.hashCode();
    }

    public static class DirectoryDomainTOBuilder implements Builder<DirectoryDomainTO> {
        private String name;
        private String netBiosName;
        private boolean isSelected;
        private UUID domainUuid;
        private boolean resolved;

        public static DirectoryDomainTOBuilder aDirectoryDomainTO() {
            return new DirectoryDomainTOBuilder();
        }

        /**
         * Copies all five fields, including the UUID, so a later with-call changes only the field
         * it names.
         */
        public static DirectoryDomainTOBuilder aDirectoryDomainTO(DirectoryDomainTO directoryDomainTO) {
            DirectoryDomainTOBuilder directoryDomainTOBuilder = new DirectoryDomainTOBuilder();
            directoryDomainTOBuilder.name = directoryDomainTO.getName();
            directoryDomainTOBuilder.netBiosName = directoryDomainTO.getNetBiosName();
            directoryDomainTOBuilder.isSelected = directoryDomainTO.isSelected();
            directoryDomainTOBuilder.domainUuid = directoryDomainTO.getDomainUuid();
            directoryDomainTOBuilder.resolved = directoryDomainTO.isResolved();

            return directoryDomainTOBuilder;
        }



        /**
         * Without this call the built domain has a null name, which fails validation and makes
         * compareTo throw.
         */
        public DirectoryDomainTOBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public DirectoryDomainTOBuilder withNetBiosName(String netBiosName) {
            this.netBiosName = netBiosName;
            return this;
        }

        public DirectoryDomainTOBuilder withSelected(boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        /**
         * This method name capitalizes UUID, unlike the other with-methods.
         */
        public DirectoryDomainTOBuilder withDomainUUID(UUID domainUUID) {
            this.domainUuid = domainUUID;
            return this;
        }

        public DirectoryDomainTOBuilder withResolved(boolean resolved) {
            this.resolved = resolved;
            return this;
        }

        @Override
        public DirectoryDomainTO build() {
            // Arguments follow the five-argument constructor, where domainUuid comes before
            // resolved.
            return new DirectoryDomainTO(this.name, this.netBiosName, this.isSelected, domainUuid, resolved);
        }
    }
}
