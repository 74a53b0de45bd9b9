/*
 * Carries the user DN for a directory user query, read from JSON with unknown properties ignored.
 * Bean Validation rejects a null, empty or whitespace-only DN and reports the message key below.
 * Equality and hashing rest on the DN alone, and the builder sets it through the setter.
 */
package com.vmware.horizon.connector.management.model.eds.users;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.Builder;
import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryUserQueryTO implements Serializable {

    private DirectoryUserQueryTO() {}

    public DirectoryUserQueryTO(String userDn) {
        this.userDn = userDn;
    }

    private static final String USER_DN_MANDATORY = "userdn.is.mandatory";

    @NotBlank(message = USER_DN_MANDATORY)
    private String userDn;

    public String getUserDn() {
        return userDn;
    }

    public void setUserDn(String userDn) {
        this.userDn = userDn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DirectoryUserQueryTO that = (DirectoryUserQueryTO) o;
        // Two queries with null DNs are equal, since Objects.equals treats two nulls as equal.
        return Objects.equals(userDn, that.userDn);
    }

    /**
     * Objects.hash wraps the DN in a one-element array, so a null DN hashes to 31 and equal DNs
     * always hash alike.
     */
    @Override public int hashCode() { return Objects.hash(userDn); }

    public static class DirectoryUserQueryTOBuilder implements Builder<DirectoryUserQueryTO> {
        private String userDn;

        private DirectoryUserQueryTOBuilder() {}

        public static DirectoryUserQueryTOBuilder aDirectoryUserQueryTOBuilder() { return new DirectoryUserQueryTOBuilder(); }

        public DirectoryUserQueryTOBuilder withUserDn(String userDn) {
            this.userDn = userDn;
            return this;
        }

        public DirectoryUserQueryTO build() {
            DirectoryUserQueryTO directoryUserQueryTO = new DirectoryUserQueryTO();
            directoryUserQueryTO.setUserDn(userDn);
            return directoryUserQueryTO;
        }
    }
}
