/*
 * Describes a named use case with two flags, global and node-level, and gives it value semantics
 * so that instances compare and hash by content and can serve as map or set keys.
 */
package com.vmware.vidm.common.resiliency;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class UseCaseDefinition {

    private String name;
    private boolean isGlobal;
    private boolean isNodeLevel;

    public UseCaseDefinition(String name, boolean isGlobal) {
        // The two-argument form leaves the node-level flag false.
        this(name, isGlobal, false);
    }

    public UseCaseDefinition(String name, boolean isGlobal, boolean isNodeLevel) {
        this.name = name;
        this.isGlobal = isGlobal;
        this.isNodeLevel = isNodeLevel;
    }

    public String getName() {
        return name;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public boolean isNodeLevel() {
        return isNodeLevel;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal instances produce equal
        // hash codes.
        return new HashCodeBuilder(17, 37)
                .append(name).append(isGlobal).append(isNodeLevel).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the non-static, non-transient fields reflectively, which here are the name and
        // the two flags.
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
