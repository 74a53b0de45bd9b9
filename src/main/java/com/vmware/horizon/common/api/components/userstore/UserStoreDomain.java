/*
 * Holds a required user store UUID and an optional user domain UUID, and converts them to and from
 * JSON through one shared Jackson mapper. toString writes the JSON form, and the two static
 * parsers read it back, one throwing on bad input and one returning null.
 */
package com.vmware.horizon.common.api.components.userstore;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class UserStoreDomain {

    private static final Logger logger = Logger.getLogger(UserStoreDomain.class);
    /**
     * One mapper serves every instance; Jackson allows concurrent reads and writes once
     * configured, and this one is never reconfigured.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    @NotNull
    private UUID userStoreUuid;

    @Nullable
    private UUID userDomainUuid;

    @Nullable
    public static UserStoreDomain deSerializeQuietly( final String serialized ) {
        try {
            // Null, empty or whitespace-only input, such as "  ", yields null without parsing.
            return StringUtils.isNotBlank( serialized )
                    ? objectMapper.readValue( serialized, UserStoreDomain.class )
                    : null;
        } catch( final IOException ioe ) {
            // Malformed JSON is only logged as a warning, so a null result can mean either absent
            // or unreadable input.
            logger.warn( ioe );
            return null;
        }
    }

    @Nonnull
    public static UserStoreDomain deSerialize( final String serialized ) throws IOException {
        return objectMapper.readValue( serialized, UserStoreDomain.class );
    }

    // Used by Jackson for deserialization
    public UserStoreDomain() {}

    public UserStoreDomain( final UUID userStoreUuid, final UUID userDomainUuid ) {
        this.userStoreUuid = userStoreUuid;
        this.userDomainUuid = userDomainUuid;
    }

    /**
     * Leaves the domain UUID null, the same as passing null to the two-argument constructor.
     */
    public UserStoreDomain( final UUID userStoreUuid ) {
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
            return objectMapper.writeValueAsString( this );
        } catch( IOException e ) {
            return null;
        }
    }

    public void setUserDomainUuid(@Nullable UUID userDomainUuid) {
        this.userDomainUuid = userDomainUuid;
    }
}
