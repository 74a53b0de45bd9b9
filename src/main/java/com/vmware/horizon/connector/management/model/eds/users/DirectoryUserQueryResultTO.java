/*
 * Holds one result of a directory user query: a user DN and the number of users counted for it,
 * read from JSON with unknown properties ignored. Bean Validation requires a non-blank DN and a
 * count of at least zero. Value equality covers both fields, and the nested builder fills a fresh
 * instance through the setters.
 */
package com.vmware.horizon.connector.management.model.eds.users;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.constraints.Min;

import org.apache.commons.lang3.builder.Builder;
import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryUserQueryResultTO implements Serializable {
    private DirectoryUserQueryResultTO() {}

    public DirectoryUserQueryResultTO(String userDn, Integer userCount) {
        this.userDn = userDn;
        this.userCount = userCount;
    }

    @NotBlank
    private String userDn;

    @Min(0)
    private Integer userCount;

    public String getUserDn() {
        return userDn;
    }

    public void setUserDn(String userDn) {
        this.userDn = userDn;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares with getClass, a subclass instance is never equal to this type,
        // even with the same DN and count.
        if (o == null || getClass() != o.getClass()) return false;
        DirectoryUserQueryResultTO that = (DirectoryUserQueryResultTO) o;
        return Objects.equals(userDn, that.userDn) &&
                Objects.equals(userCount, that.userCount);
    }

    /**
     * Hashes the same two fields that equals compares, so equal results always produce the same
     * hash.
     */
    @Override public int hashCode() { return Objects.hash(userDn, userCount); }

    public static class DirectoryUserQueryResultTOBuilder implements Builder<DirectoryUserQueryResultTO> {
        private String userDn;
        private Integer userCount;

        private DirectoryUserQueryResultTOBuilder() {}

        public static DirectoryUserQueryResultTOBuilder aDirectoryUserQueryResultTOBuilder() { return new DirectoryUserQueryResultTOBuilder(); }

        public DirectoryUserQueryResultTOBuilder withUserDn(String userDn) {
            this.userDn = userDn;
            return this;
        }

        public DirectoryUserQueryResultTOBuilder withUserCount(Integer userCount) {
            this.userCount = userCount;
            return this;
        }

        public DirectoryUserQueryResultTO build() {
            DirectoryUserQueryResultTO directoryUserQueryResultTO = new DirectoryUserQueryResultTO();
            directoryUserQueryResultTO.setUserDn(userDn);
            directoryUserQueryResultTO.setUserCount(userCount);
            return directoryUserQueryResultTO;
        }
    }
}
