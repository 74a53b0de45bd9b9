/*
 * Checks that the shared mapper writes a bulk sync timeout config with its wrapped transfer
 * object's two fields at the top level and reads such flat JSON back into the nested object, and
 * that a cache config change event keeps its id, data and delete flag through a write and read
 * with the same mapper.
 */
package com.vmware.horizon.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.vmware.horizon.common.utils.MapperFactory;

import org.junit.jupiter.api.Test;

/**
 * JSON binding of a system tuning payload and of a config-change event with the project's
 * mappers.
 */
class SystemMediaBindingTest {

    @Test
    void tuningPayloadIsWrittenFlatAndReadBack() throws Exception {
        ObjectMapper mapper = MapperFactory.getMapper();
        // The wrapper holds a transfer object of 30 seconds and 1500 milliseconds, and the
        // assertions below expect those two numbers as top-level fields of the written JSON.
        String json = mapper.writeValueAsString(new BulkSyncTimeoutConfig(new BulkSyncTimeoutConfigTO(30L, 1500L)));

        JsonNode node = mapper.readTree(json);
        assertEquals(30L, node.get("requestTimeoutInSeconds").asLong());
        assertEquals(1500L, node.get("operationTimeoutInMillis").asLong());
        // No nested object appears under the wrapper's own property name, so the transfer object's
        // fields are unwrapped into the outer object.
        assertFalse(node.has("bulkSyncTimeoutTO"));

        // The read must not fail on the extra "note" field, and the flat 45 and 900 land inside
        // the nested transfer object.
        BulkSyncTimeoutConfig read = mapper.readValue("{\"requestTimeoutInSeconds\":45,\"operationTimeoutInMillis\":900,\"note\":\"x\"}",
                BulkSyncTimeoutConfig.class);
        assertEquals(45L, read.getBulkSyncTimeoutTO().getRequestTimeoutInSeconds());
        assertEquals(900L, read.getBulkSyncTimeoutTO().getOperationTimeoutInMillis());

        // the strict mapper refuses a payload with a second value after the first
        assertThrows(MismatchedInputException.class, () -> MapperFactory.getTrailingMapper()
                .readValue("{\"requestTimeoutInSeconds\":45} {}", BulkSyncTimeoutConfig.class));
    }

    @Test
    void configChangeEventTravelsAsJson() throws Exception {
        ObjectMapper mapper = MapperFactory.getMapper();
        // The event is built from the data string alone; the artifact id and the delete flag
        // checked after the round trip are not passed in.
        String json = mapper.writeValueAsString(new EntityCacheConfigChangeEvent("v42"));

        EntityCacheConfigChangeEvent read = mapper.readValue(json, EntityCacheConfigChangeEvent.class);
        assertEquals("hibernateEntityCacheVersionChange", read.getArtifactId());
        assertEquals("v42", read.getArtifactData());
        assertFalse(read.isDelete());
    }
}
