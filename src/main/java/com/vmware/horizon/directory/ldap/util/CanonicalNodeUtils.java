/*
 * Builds one display string from a set of canonical nodes by joining the values of each node's
 * distinguished-name attribute.
 */
package com.vmware.horizon.directory.ldap.util;

import com.google.common.base.Joiner;
import com.vmware.horizon.directory.ldap.CanonicalNode;
import com.vmware.horizon.directory.ldap.LdapObject;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class CanonicalNodeUtils {

    @SuppressWarnings("unchecked")
    public static String joinDNsFrom(final Set<CanonicalNode> nodes) {
        // A null or empty set yields an empty string rather than null.
        if (CollectionUtils.isEmpty(nodes)) {
            return "";
        }

        final StringBuilder buff = new StringBuilder();
        for (final CanonicalNode node : nodes) {
            // The separator goes only between nodes, and a node's own DN values are joined by
            // commas, so nodes with values [x] and [y, z] give "x; y,z" in the set's iteration
            // order.
            if (buff.length() > 0) {
                buff.append("; ");
            }
            buff.append(Joiner.on(",").join(node.getCanonicalObject().getAttribute(LdapObject.Key.distinguishedName.name())));
        }
        return buff.toString();
    }
}
