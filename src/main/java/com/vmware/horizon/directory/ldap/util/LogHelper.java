/*
 * Formats collections, maps of collections, maps of canonical nodes and lists of canonical objects
 * as readable multi-line strings for log messages. Each overload returns "empty" for null or empty
 * input. The map and list forms pass each value collection to the single-collection overload,
 * which joins elements with "; ".
 */
package com.vmware.horizon.directory.ldap.util;

import com.google.common.base.Joiner;
import com.vmware.horizon.directory.ldap.CanonicalNode;
import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class LogHelper {

    /**
     * Writes each entry as a key line and a value line, labelled with the given names, with the
     * value collection formatted by log(Collection).
     */
    public static <T, K extends Collection> String log(final Map<T, K> data, final String keyName, final String valueName) {
        if (MapUtils.isEmpty(data)) {
            return "empty";
        }

        final StringBuilder buff = new StringBuilder();
        for (final Map.Entry<T, K> entry : data.entrySet()) {
            buff.append(keyName).append(": ").append(entry.getKey()).append(" \n");
            buff.append(valueName).append(": ").append(log(entry.getValue())).append("\n");
        }

        return buff.toString();
    }

    @SuppressWarnings("unchecked")
    public static String log(final Map<String, CanonicalNode> data, final String memberAttribute) {
        if (MapUtils.isEmpty(data)) {
            return "empty";
        }

        final StringBuilder buff = new StringBuilder();
        for (final Map.Entry<String, CanonicalNode> entry : data.entrySet()) {
            buff.append(entry.getKey()).append(" \n");
            buff.append("members: ").append(log(entry.getValue().getCanonicalObject().getAttribute(memberAttribute))).append(" \n");
            buff.append("successors: ").append(log(entry.getValue().getSuccessors())).append("\n");
        }

        return buff.toString();
    }

    public static <T extends CanonicalObject> String log(final List<T> nodes, final String nameAttribute,
                                                         final String memberAttribute) {
        if (CollectionUtils.isEmpty(nodes)) {
            return "empty";
        }

        final StringBuilder buff = new StringBuilder();
        for (final CanonicalObject obj : nodes) {
            // The label is the name attribute's values joined by "; ", falling back to the
            // object's toString when that attribute is absent or empty.
            final String name = CollectionUtils.isEmpty(obj.getAttribute(nameAttribute)) ? obj.toString() : Joiner.on("; ")
                    .join(obj.getAttribute(nameAttribute));

            buff.append(name).append(": ");
            // Objects without values for the member attribute get a fixed "has 0 members" line
            // instead of the "empty" marker.
            if (CollectionUtils.isEmpty(obj.getAttribute(memberAttribute))) {
                buff.append("has 0 members\n");
            } else {
                buff.append("has following members: ").append(log(obj.getAttribute(memberAttribute))).append(" \n");
            }
        }

        return buff.toString();
    }

    public static String log(final Collection objects) {
        if (CollectionUtils.isEmpty(objects)) {
            return "empty";
        }

        // Elements are rendered with toString, so [a, b] gives "a; b".
        return Joiner.on("; ").join(objects);
    }
}
