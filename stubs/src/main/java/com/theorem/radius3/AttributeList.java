/*
 * Stand-in for the RADIUS client library com.theorem.radius3 (not served by any public registry):
 * an ordered list of RADIUS attributes (type and raw value), as sent in a request or received in
 * a reply.
 */
package com.theorem.radius3;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AttributeList {
    static final class Entry {
        final int type;
        final byte[] value;

        Entry(int type, byte[] value) {
            this.type = type;
            this.value = value;
        }
    }

    final List<Entry> entries = new ArrayList<>();

    public AttributeList() {
    }

    public AttributeList(AttributeList other) {
        entries.addAll(other.entries);
    }

    public void addAttribute(int type, byte[] value) {
        entries.add(new Entry(type, value.clone()));
    }

    public void addAttribute(int type, String value) {
        addAttribute(type, value.getBytes(StandardCharsets.UTF_8));
    }

    public void addAttribute(int type, int value) {
        addAttribute(type, ByteBuffer.allocate(4).putInt(value).array());
    }

    public void addAttribute(int type, InetAddress address) {
        addAttribute(type, address.getAddress());
    }

    /** Adds the attribute with an empty value. */
    public void addAttribute(int type) {
        addAttribute(type, new byte[0]);
    }

    public AttributeList getAttributeList(int type) {
        AttributeList list = new AttributeList();
        for (Entry entry : entries) {
            if (entry.type == type) {
                list.entries.add(entry);
            }
        }
        return list;
    }

    public int size() {
        return entries.size();
    }

    public byte[] getBinaryAttribute(int type) {
        for (Entry entry : entries) {
            if (entry.type == type) {
                return entry.value.clone();
            }
        }
        return null;
    }

    public byte[][] getAllBinaryAttributes(int type) {
        AttributeList list = getAttributeList(type);
        byte[][] values = new byte[list.size()][];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.entries.get(i).value.clone();
        }
        return values;
    }

    public String[] getAllStringAttributes(int type) {
        byte[][] values = getAllBinaryAttributes(type);
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = new String(values[i], StandardCharsets.UTF_8);
        }
        return strings;
    }

    void removeAttributes(int type) {
        entries.removeIf(entry -> entry.type == type);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Entry entry : entries) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(entry.type).append('(').append(entry.value.length).append(" bytes)");
        }
        return sb.append(']').toString();
    }
}
