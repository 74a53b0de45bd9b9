package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.LinkParams;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The {@code DirectoryQuery} is used for directory searches.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DirectoryQuery {

    /**
     * ID_KEY is the query parameter name used by toQueryParams and aDefaultLinkParams.
     */
    public static final String ID_KEY = "id";
    /**
     * A null id means "all items". isFindAll and isFindById are derived from this field alone, so
     * exactly one of them is always true.
     */
    private String id;

    protected DirectoryQuery() {
        //empty constructor for serialization
    }

    /**
     * This constructor implies that all the query parameters are provided by the user.
     *
     * @param id The id for the query. If null then all the items are fetched
     */
    public DirectoryQuery(String id) {
        this();
        this.id = id;
    }

    /**
     * Same result as new DirectoryQuery(null): the id stays null.
     */
    public static DirectoryQuery aQueryForAllItems() {
        return new DirectoryQuery();
    }

    public static DirectoryQuery aQueryById(String id) {
        DirectoryQuery directoryQuery = new DirectoryQuery();
        directoryQuery.id = id;
        return directoryQuery;
    }

    public String getId() {
        return id;
    }

    /**
     * Derived from id, so it is excluded from JSON to avoid a second source of truth.
     */
    @JsonIgnore
    public boolean isFindAll() {
        return (id == null);
    }

    @JsonIgnore
    public boolean isFindById() {
        return (id != null);
    }

    public static LinkParams aDefaultLinkParams() {
        Map<String, String> queryParams = new HashMap<String, String>();
        // This stores the four-character string "null", not an absent value. Unlike toQueryParams,
        // the id parameter is always present here.
        queryParams.put(ID_KEY, "null");
        return new LinkParams(queryParams);
    }

    /**
     * For a find-all query, the id key is left out entirely, so the map is empty.
     */
    public Map<String, String> toQueryParams() {
        Map<String, String> queryParams = new HashMap<String, String>();

        if (id != null) {
            queryParams.put(ID_KEY, id);
        }
        return queryParams;
    }

}
