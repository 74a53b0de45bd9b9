/*
 * Wraps a list of User items as a directory resource list with its own media type name, and sets
 * the start index and total results from that list and an optional pagination.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class UserList extends DirectoryResourceList<User> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.list+json";

    private UserList() {
    }

    public UserList(@Nonnull List<User> userList) {
        setItems(userList);
        setStartIndex(0);
        // count() is read after setItems, so the total reflects the list just stored; for example,
        // three users give a total of 3.
        setTotalResults(count());
    }

    public UserList(@Nonnull List<User> userList, @Nullable Pagination pagination) {
        setItems(userList);
        // A null pagination falls back to 0, the same start index the one-argument constructor
        // uses.
        setStartIndex(pagination != null ? pagination.getStartIndex() : 0);
        setTotalResults(count());
    }
}
