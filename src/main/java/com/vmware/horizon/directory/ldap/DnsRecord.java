/*
 * Holds one SRV answer: priority, weight, port and a host with its trailing dot removed. Sorting a
 * list of records puts the lowest priority first and, within a priority, the highest weight first.
 * equals and hashCode use all four fields.
 */
package com.vmware.horizon.directory.ldap;

import java.util.Objects;

/**
 * One SRV answer. Natural order: lowest priority first, then highest weight first (RFC 2782).
 */
public class DnsRecord implements Comparable<DnsRecord> {

    private final int priority;
    private final int weight;
    private final int port;
    private final String host;

    public DnsRecord(int priority, int weight, int port, String host) {
        this.priority = priority;
        this.weight = weight;
        this.port = port;
        // SRV targets come back fully qualified with a trailing dot.
        this.host = host != null && host.endsWith(".") ? host.substring(0, host.length() - 1) : host;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The int field is boxed on return, so this getter never gives null.
     */
    public Integer getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    @Override
    public int compareTo(DnsRecord o) {
        if (priority != o.priority) {
            // Integer.compare avoids the overflow that subtraction could hit. Priority 10 sorts
            // before priority 20.
            return Integer.compare(priority, o.priority);
        }
        // The arguments are swapped to sort by descending weight. At equal priority, weight 60
        // sorts before weight 5. Records that differ only in port or host compare as 0 while
        // equals says false.
        return Integer.compare(o.weight, weight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DnsRecord)) {
            return false;
        }
        DnsRecord that = (DnsRecord) o;
        return priority == that.priority && weight == that.weight && port == that.port && Objects.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, weight, port, host);
    }

    @Override
    public String toString() {
        return host + ":" + port + " (priority " + priority + ", weight " + weight + ")";
    }
}
