/*
 * Wraps a user's groups as a directory resource list. The public constructor sets items, then
 * start index, then total, in that order. Jackson maps the fields directly and ignores getters and
 * setters.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The groups a user belongs to.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class UserGroupList extends DirectoryResourceList<Group> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.group.list+json";

    @SuppressWarnings("unused")
    private UserGroupList() {
        // needed for serialization
    }

    public UserGroupList(@Nonnull List<Group> groups, int startIndex) {
        setItems(groups);
        setStartIndex(startIndex);
        // This runs after setItems, so count() sees the groups just set rather than the state
        // before them.
        setTotalResults(count());
    }
}
