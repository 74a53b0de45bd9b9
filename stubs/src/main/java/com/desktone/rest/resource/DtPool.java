/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): a desktop or session pool with
 * its settings, patterns, applications and entitled users and groups.
 */
package com.desktone.rest.resource;

import com.desktone.rest.client.bindings.DtServer;
import com.desktone.rest.common.DtResource;
import com.desktone.rest.security.DtGroup;
import com.desktone.rest.security.DtUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the pool's settings and entitlements in memory, set through the chained setters and the
 * add and entitle methods; the getters read these fields, not the tenant over REST.
 */
public class DtPool extends DtResource {
    private final String domainName;
    private final DtPatternType patternType;
    private final boolean sessionBased;
    private DtGoldPattern goldPattern;
    private boolean online = true;
    private DtPreferredClientType preferredClientType;
    private DtDisplayProtocol defaultPoolProtocol;
    private final List<DtDisplayProtocol> supportedPoolProtocols = new ArrayList<>();
    private final List<DtPattern> patterns = new ArrayList<>();
    private final List<DtApplication> applications = new ArrayList<>();
    private final List<DtUser> users = new ArrayList<>();
    private final List<DtGroup> groups = new ArrayList<>();

    public DtPool(DtServer server, String id, String name, String domainName, DtPatternType patternType, boolean sessionBased) {
        super(server, id, name);
        this.domainName = domainName;
        this.patternType = patternType;
        this.sessionBased = sessionBased;
    }

    public String getDomainName() {
        return live(domainName);
    }

    public DtGoldPattern getGoldPattern() {
        return live(goldPattern);
    }

    public Boolean isPoolOnline() {
        return live(online);
    }

    public DtPreferredClientType getPreferredClientType() {
        return live(preferredClientType);
    }

    public DtDisplayProtocol getDefaultPoolProtocol() {
        return live(defaultPoolProtocol);
    }

    public List<DtDisplayProtocol> getSupportedPoolProtocols() {
        return live(supportedPoolProtocols.isEmpty() ? null : new ArrayList<>(supportedPoolProtocols));
    }

    public DtPatternType getPatternType() {
        return live(patternType);
    }

    public Collection<DtPattern> getPatterns() {
        return live(new ArrayList<>(patterns));
    }

    public DtPoolPolicy getPoolPolicy() {
        // Builds a new policy on each call, with the pool id plus -policy as its id, sharing this
        // pool's group list, so later entitle(DtGroup) calls show in it.
        return live(new DtPoolPolicy(server, getId() + "-policy", groups));
    }

    public Collection<DtApplication> getApplications() {
        return live(new ArrayList<>(applications));
    }

    public Boolean isSessionBased() {
        return live(sessionBased);
    }

    public Collection<DtUser> getUsersOfPool() {
        return live(new ArrayList<>(users));
    }

    public Collection<DtGroup> getGroupsOfPool() {
        return live(new ArrayList<>(groups));
    }

    /** True when the user is entitled directly or through one of the pool's groups. */
    boolean entitles(DtUser user) {
        return users.contains(user) || groups.stream().anyMatch(g -> g.hasMember(user));
    }

    List<DtPattern> patterns() {
        return patterns;
    }

    public DtPool setGoldPattern(DtGoldPattern goldPattern) {
        this.goldPattern = goldPattern;
        return this;
    }

    public DtPool setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public DtPool setPreferredClientType(DtPreferredClientType preferredClientType) {
        this.preferredClientType = preferredClientType;
        return this;
    }

    public DtPool setProtocols(DtDisplayProtocol defaultPoolProtocol, DtDisplayProtocol... supported) {
        this.defaultPoolProtocol = defaultPoolProtocol;
        supportedPoolProtocols.addAll(List.of(supported));
        return this;
    }

    public DtPool addPattern(DtPattern pattern) {
        patterns.add(pattern);
        return this;
    }

    public DtPool addApplication(DtApplication application) {
        applications.add(application);
        return this;
    }

    public DtPool entitle(DtUser user) {
        users.add(user);
        return this;
    }

    public DtPool entitle(DtGroup group) {
        groups.add(group);
        return this;
    }
}
