/*
 * Converts EntitlementDefinition objects to and from indented JSON through one shared Jackson
 * mapper, and reads or writes that JSON in AppEntitlement's string field. Reading goes from
 * AppEntitlement to its string, then through a blank check, then deserialization, and turns
 * IOException into InvalidFormatException. Writing serializes and stores the string, and turns
 * IOException into PersistenceRuntimeException.
 */
package com.vmware.horizon.entitlement.persist.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.base.Preconditions;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.entitlements.EntitlementDefinition;
import com.vmware.horizon.common.api.components.exceptions.InvalidFormatException;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class EntitlementDefinitionSerializer {
    private static final Logger log = Logger.getLogger(EntitlementDefinitionSerializer.class);
    /**
     * Public and static, so any caller that reconfigures this mapper changes how every definition
     * is written and read; INDENT_OUTPUT makes the stored JSON pretty-printed.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper()
                                                                    .configure(
                                                                        SerializationFeature.INDENT_OUTPUT,
                                                                        true);

    public static String serializeToString(EntitlementDefinition entitlementDef) throws IOException {
        return objectMapper.writeValueAsString(entitlementDef);
    }

    public static EntitlementDefinition deserializeFromString(String payload) throws IOException {
        return objectMapper.readValue(payload, EntitlementDefinition.class);
    }

    /**
     * A missing entitlement yields EMPTY_ENTITLEMENTS instead of an exception, the same result as
     * a blank stored string.
     */
    public static EntitlementDefinition parseEntitlementDefinition(@Nullable AppEntitlement appEntitlement) throws InvalidFormatException {
        if (appEntitlement == null) {
            return EntitlementDefinition.EMPTY_ENTITLEMENTS;
        }
        String entitlementString = appEntitlement.getEntitlementDefinition();
        return parseEntitlementDefinition(entitlementString);
    }

    public static EntitlementDefinition parseEntitlementDefinition(String entitlementString) {
        // StringUtils.isBlank treats null, "" and whitespace-only text alike, so all three parse
        // to EMPTY_ENTITLEMENTS without calling Jackson.
        if (StringUtils.isBlank(entitlementString)) {
            return EntitlementDefinition.EMPTY_ENTITLEMENTS;
        }
        try {
            return deserializeFromString(entitlementString);
        } catch (IOException ioe) {
            // This method declares no throws clause, so InvalidFormatException is unchecked here;
            // it keeps the raw string and the Jackson cause for diagnosis.
            throw new InvalidFormatException(EntitlementDefinition.class, entitlementString, ioe);
        }
    }

    public static void setEntitlementDefinition(@Nonnull AppEntitlement appEntitlement,
                                                EntitlementDefinition entitlementDef) throws PersistenceRuntimeException {
        // Fails with NullPointerException before serializing, so no work is done for a missing
        // target.
        Preconditions.checkNotNull(appEntitlement);

        try {
            String entitlementString = serializeToString(entitlementDef);
            appEntitlement.setEntitlementDefinition(entitlementString);
        } catch (IOException ioe) {
            throw new PersistenceRuntimeException(ioe);
        }
    }
}
