/*
 * Pairs a required user store UUID with an optional user domain UUID and converts the pair to and
 * from JSON with one shared ObjectMapper. deSerializeQuietly swallows parse errors and returns
 * null, while deSerialize lets the IOException reach the caller. toString writes JSON with the
 * same mapper that these two methods use to read.
 */
package com.vmware.horizon.common.api.components.userstore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.common.utils.MapperFactory;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserStoreDomain {
    private static final Logger log = LoggerFactory.getLogger(UserStoreDomain.class);
    /**
     * Obtained once from MapperFactory and shared across all instances for reading and writing.
     */
    private static final ObjectMapper objectMapper = MapperFactory.getMapper();

    @Nullable
    public static UserStoreDomain deSerializeQuietly(String userStoreDomainSerialized) {
        try {
            // A null, empty or whitespace-only input returns null without calling the mapper, so
            // callers get null both for "absent" and for "unparseable".
            return StringUtils.isNotBlank(userStoreDomainSerialized) ? objectMapper.readValue(userStoreDomainSerialized, UserStoreDomain.class) : null;
        } catch (IOException e) {
            // Logs the failure at warn and returns null instead of throwing.
            log.warn("Failed to deserialize the user store domain", e);
            return null;
        }
    }

    @Nonnull
    public static UserStoreDomain deSerialize(String userStoreDomainSerialized) throws IOException {
        // Does no blank check, so malformed or empty input surfaces as an IOException from the
        // mapper.
        return objectMapper.readValue(userStoreDomainSerialized, UserStoreDomain.class);
    }

    /**
     * Checked only by bean validation, and the no-argument constructor leaves it null.
     */
    @NotNull
    private UUID userStoreUuid;

    @Nullable
    private UUID userDomainUuid;

    public UserStoreDomain() {
    }

    public UserStoreDomain(UUID userStoreUuid, UUID userDomainUuid) {
        this.userStoreUuid = userStoreUuid;
        this.userDomainUuid = userDomainUuid;
    }

    /**
     * Leaves userDomainUuid null, meaning that no domain is chosen.
     */
    public UserStoreDomain(UUID userStoreUuid) {
        this.userStoreUuid = userStoreUuid;
    }

    @NotNull
    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    @Nullable
    public UUID getUserDomainUuid() {
        return userDomainUuid;
    }

    @Override
    public String toString() {
        try {
        // Produces a JSON text instead of a readable summary, so logging an instance prints its
        // JSON form.
        return objectMapper.writeValueAsString(this);
        } catch (IOException e) {
            // Returns null when serialization fails, so string concatenation would show "null".
            return null;
        }
    }

    /**
     * Only the domain UUID has a setter, so the store UUID is set only through a constructor or by
     * the mapper.
     */
    public void setUserDomainUuid(@Nullable UUID userDomainUuid) {
        this.userDomainUuid = userDomainUuid;
    }
}
