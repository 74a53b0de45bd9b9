/*
 * Checks ChainedConfiguration, which answers each read from the first of three
 * commons-configuration layers holding the key: overrides, then runtime settings, then shipped
 * defaults. A null overrides layer is allowed, and writes through the chain are refused. Key
 * listing and subset views follow the same precedence without repeating keys.
 */
package com.vmware.horizon.common.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;

/** The layered configuration, overrides over runtime settings over the shipped defaults. */
class ChainedConfigurationTest {

    @Test
    void upperLayersWinAndMissingKeysFallThrough() throws Exception {
        // The test adds its own keys on top of what the default layer already ships.
        Configuration defaults = ChainedConfiguration.aDefaultConfiguration();
        defaults.setProperty("db.pool", "10");
        defaults.setProperty("hosts", "a,b");
        BaseConfiguration runtime = new BaseConfiguration();
        runtime.setProperty("db.pool", "20");
        runtime.setProperty("db.url", "jdbc:postgresql://127.0.0.1/horizon");
        BaseConfiguration overrides = new BaseConfiguration();
        overrides.setProperty("db.pool", "30");

        ChainedConfiguration config = new ChainedConfiguration(defaults, runtime, overrides);
        // This key is not set in any test layer, so false can only come from the shipped defaults,
        // since the caller's default is true.
        assertFalse(config.getBoolean("components.tenancy.tenantIdInRequestPath", true), "shipped default");
        assertEquals(30, config.getInt("db.pool"));
        // Without overrides, the runtime value 20 wins over the default 10.
        assertEquals(20, new ChainedConfiguration(defaults, runtime, null).getInt("db.pool"));
        // The stored string "a,b" comes back as two elements.
        assertArrayEquals(new String[] {"a", "b"}, config.getStringArray("hosts"));
        // A key absent from every layer gives an empty array, null, or the caller's default.
        assertEquals(0, config.getStringArray("none").length);
        assertNull(config.getString("none"));
        assertEquals("x", config.getString("none", "x"));
        assertTrue(config.getBoolean("none", true));

        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = config.getKeys("db"); it.hasNext();) {
            keys.add(it.next());
        }
        // db.pool is in all three layers and db.url in one, yet each is listed once.
        assertEquals(new HashSet<>(Arrays.asList("db.pool", "db.url")), new HashSet<>(keys));
        assertEquals(keys.size(), new HashSet<>(keys).size());
        // The subset drops the "db." prefix and keeps the precedence, so pool reads 30.
        assertEquals(30, config.subset("db").getInt("pool"));

        assertThrows(UnsupportedOperationException.class, () -> config.setProperty("db.pool", "1"));
        assertThrows(RuntimeException.class, () -> new ChainedConfiguration(defaults, runtime, overrides).getInt("db.url"),
                "a value that is no number is an error, not a fall-through");
    }
}
