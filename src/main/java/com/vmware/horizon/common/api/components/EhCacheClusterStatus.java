/*
 * Holds the peers of a cache cluster and the peers judged invalid, each mapped to a message key
 * that gives the reason. withPeers and addInvalidPeer return the same instance, so calls can be
 * chained. isAllOk reports success until an invalid peer has been added, and getDiagnostics turns
 * the stored keys into readable text. clone copies both collections, so the copy shares no set or
 * map with the original.
 */
package com.vmware.horizon.common.api.components;

import com.vmware.horizon.common.utils.Messages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * A class to represent the status of the EhCache cluster
 */
public class EhCacheClusterStatus {

    // Error messages
    public static String INVALID_PEERS_SELF = "ehcache.invalid.peer.self";
    /**
     * Message keys for the reason argument of addInvalidPeer; getDiagnostics resolves them through
     * Messages.getMessage.
     */
    public static String INVALID_PEERS_REPLICATION = "ehcache.invalid.peer.replication";

    private Set<String> peers = new HashSet<>(0);
    /**
     * Stays null until the first addInvalidPeer call, so callers of getInvalidPeers must handle
     * null. Adding the same peer again replaces its earlier reason.
     */
    private Map<String, String> invalidPeers;

    public EhCacheClusterStatus withPeers(@Nullable Set<String> peers) {
        // A null argument keeps the current peers rather than clearing them.
        if (peers == null) return this;

        // Copies the set, so later changes to the caller's set do not alter this status.
        this.peers = new HashSet<>(peers.size());
        this.peers.addAll(peers);
        
        return this;
    }

    public boolean isAllOk() {
        // True while the map is still null and also when it is empty.
        return (invalidPeers == null) || (invalidPeers.size() == 0);
    }

    //Getters
    public @Nonnull Set<String> getPeers() {
        // Returns the live set, not a copy.
        return peers;
    }

    public @Nullable Map<String, String> getInvalidPeers() {
        return invalidPeers;
    }

    @Nonnull
    public EhCacheClusterStatus addInvalidPeer(@Nonnull String peer, @Nonnull String reason) {
        if (invalidPeers == null) invalidPeers = new HashMap<>();
        invalidPeers.put(peer, reason);
        return this;
    }

    @Override
    public Object clone() {
        EhCacheClusterStatus newEhCacheClusterStatus = new EhCacheClusterStatus().withPeers(peers);
        if (invalidPeers != null) {
            newEhCacheClusterStatus.invalidPeers = new HashMap<>(invalidPeers.size());
            newEhCacheClusterStatus.invalidPeers.putAll(invalidPeers);
        }
        return newEhCacheClusterStatus;
    }

    public String getPeersAsString() {
        // For peers {a, b} this gives "a, b" in hash-set order; an empty set gives "".
        return ((peers != null) && (peers.size() != 0)) ? StringUtils.join(peers, ", ") : "";
    }

    public String getDiagnostics() {
        StringBuilder diagnose = new StringBuilder();
        if (invalidPeers != null) {
            for (Map.Entry<String, String> entry : invalidPeers.entrySet()) {
                // Each entry appends "message peer; ", so two invalid peers give two such
                // segments, ending with "; ".
                diagnose.append(Messages.getMessage(entry.getValue())).append(" ").append(entry.getKey()).append("; ");
            }
        }
        return diagnose.toString();
    }
}
