/*
 * Hands out a unique query alias for each attribute name, built from a base name plus a counter,
 * and spawns child maps with distinct base names for nested scopes. With the defaults, the first
 * two attributes get ua0 and ua1.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AttributeAliasMap {
    private static final String ALIAS_BASE_NAME = "ua";

    private int childCounter;
    final private String baseName;
    private int aliasCounter = 0;
    private final Map<String, ArtifactInfo>  aliasMap = new HashMap<String, ArtifactInfo>();

    public AttributeAliasMap() {
        this(0, ALIAS_BASE_NAME);
    }

    /**
     * Inner class with a private constructor, so instances come only from addAlias.
     */
    public final class ArtifactInfo {
        private ArtifactInfo(@Nullable Integer artifactId, String aliasName, String subtypeParam) {
            this.artifactId = artifactId;
            this.aliasName = aliasName;
            this.subtypeParam = subtypeParam;
        }

        final Integer artifactId;
        final String aliasName;
        final String subtypeParam;
    }

    public AttributeAliasMap(int childCounter, String baseName) {
        this.childCounter = childCounter;
        this.baseName = baseName;
    }


    /**
     * Returns null for an attribute not yet added.
     */
    public ArtifactInfo getAlias(@Nonnull String attributeName) {
        return aliasMap.get(attributeName);
    }

    /**
     * Returns the alias registered for the attribute, creating and registering a new one if none exists yet.
     */
    public ArtifactInfo addAlias(@Nonnull String attributeName, @Nullable Integer artifactTypeId, @Nonnull String subtypeParam) {
        ArtifactInfo alias = aliasMap.get(attributeName);
        if (alias == null) {
            // A duplicate name returns the first entry, and the later artifactTypeId and
            // subtypeParam are ignored.
            alias = new ArtifactInfo(artifactTypeId, baseName + aliasCounter++, subtypeParam);
            aliasMap.put(attributeName, alias);
        }
        return alias;
    }

    public AttributeAliasMap createChild() {
        // The first argument reads childCounter before incrementing it and the second reads it
        // after. From a fresh root, the first child gets counter 0 and base ua_1x, and the second
        // gets counter 1 and base ua_2x; each child starts with an empty alias map.
        return new AttributeAliasMap(childCounter++, baseName + "_" + childCounter + "x");
    }

    /**
     * Returns the live map, so a caller's changes affect later lookups.
     */
    public Map<String, ArtifactInfo>  getAliasMap() {
        return aliasMap;
    }
}
