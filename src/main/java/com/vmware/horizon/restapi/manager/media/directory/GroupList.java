package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Group listing. JSON maps fields directly, so the inherited list fields define the output.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class GroupList extends DirectoryResourceList<Group> {

    @SuppressWarnings("unused")
    private GroupList() {
        // needed for serialization
    }

    /**
     * startIndex is fixed at 0, and totalResults is the size of the given list.
     */
    public GroupList(List<Group> groupList) {
        setItems(groupList);
        setStartIndex(0);
        setTotalResults(count());
    }

    public GroupList(@Nonnull List<Group> groupList, @Nullable Pagination pagination, int totalResults) {
        setItems(groupList);
        // totalResults is the size of the overall result set, not of this page. For example, a
        // page of 3 groups with start index 20 out of 50 gives startIndex 20 and totalResults 50.
        setStartIndex((pagination != null) ? pagination.getStartIndex() : 0);
        setTotalResults(totalResults);
    }

}
