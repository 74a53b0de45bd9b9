package com.vmware.horizon.datastore.impl.userRuleCompiler;

/**
 *   enum describing which table should be queried for an attribute
 */
public enum QueryTable {
    /**
     * Attributes not listed in AttributeMap fall to userArtifact.
     */
    user,
    userArtifact,
}
