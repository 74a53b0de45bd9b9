/*
 * Carries the preview of a directory sync that reports what would change without applying it. It
 * holds user names to add, update or remove, group entries for the same three actions, violations
 * keyed by type, and connector alerts. Each list or map is kept by reference exactly as set, with
 * no copying or empty defaults, so an unset field reads back as null. The sync profile link is not
 * a field: it is stored through the inherited link support under a relation name and read back by
 * that same name.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.connector.management.model.syncprofile.ConnectorAlerts;
import com.vmware.horizon.connector.model.BaseSyncRunResult;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
public class EnterpriseDirectorySyncDryRunResult extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.dryrun.result.v2+json";

    /**
     * Relation name shared by setDirSyncUri and getDirSyncUri; both must use this constant, or the
     * stored link would not be found again.
     */
    public static final String REL_DIR_SYNC_PROFILE = "hw-dir-sync-profile";

    private List<String> userAdd;
    private List<String> userUpdate;
    private List<String> userRemove;

    /**
     * Group changes use BaseSyncRunResult.NameCount entries, unlike the plain strings used for
     * users.
     */
    private List<BaseSyncRunResult.NameCount> groupAdd;
    private List<BaseSyncRunResult.NameCount> groupUpdate;
    private List<BaseSyncRunResult.NameCount> groupRemove;

    /**
     * Keyed by violation type, so at most one Violation is held per type; a second entry under the
     * same key replaces the first.
     */
    private Map<String, BaseSyncRunResult.Violation> violationsByType;

    private List<ConnectorAlerts> alerts;


    public List<String> getUserAdd() {
        return userAdd;
    }

    public void setUserAdd(List<String> userAdd) {
        this.userAdd = userAdd;
    }

    public List<String> getUserUpdate() {
        return userUpdate;
    }

    public void setUserUpdate(List<String> userUpdate) {
        this.userUpdate = userUpdate;
    }

    public List<String> getUserRemove() {
        return userRemove;
    }

    public void setUserRemove(List<String> userRemove) {
        this.userRemove = userRemove;
    }

    public List<BaseSyncRunResult.NameCount> getGroupAdd() {
        return groupAdd;
    }

    public void setGroupAdd(List<BaseSyncRunResult.NameCount> groupAdd) {
        this.groupAdd = groupAdd;
    }

    public List<BaseSyncRunResult.NameCount> getGroupUpdate() {
        return groupUpdate;
    }

    public void setGroupUpdate(List<BaseSyncRunResult.NameCount> groupUpdate) {
        this.groupUpdate = groupUpdate;
    }

    public List<BaseSyncRunResult.NameCount> getGroupRemove() {
        return groupRemove;
    }

    public void setGroupRemove(List<BaseSyncRunResult.NameCount> groupRemove) {
        this.groupRemove = groupRemove;
    }

    public Map<String, BaseSyncRunResult.Violation> getViolationsByType() {
        return violationsByType;
    }

    public void setViolationsByType(Map<String, BaseSyncRunResult.Violation> violationsByType) {
        this.violationsByType = violationsByType;
    }

    public List<ConnectorAlerts> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<ConnectorAlerts> alerts) {
        this.alerts = alerts;
    }

    /**
     * Wraps the URI in a Link and adds it under REL_DIR_SYNC_PROFILE instead of keeping a field,
     * so the profile URI travels with the object's other links.
     */
    public void setDirSyncUri(URI configurationUri) {
        addLink(REL_DIR_SYNC_PROFILE, new Link(configurationUri));
    }

    /**
     * JsonIgnore keeps this getter from being written as its own JSON property, since its value is
     * read back from the link that setDirSyncUri added rather than from a field.
     */
    @JsonIgnore
    public URI getDirSyncUri() {
        return getUri(REL_DIR_SYNC_PROFILE);
    }

}
