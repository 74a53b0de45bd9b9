/*
 * Describes a directory search that matches one named attribute against a list of values,
 * optionally paged by a start index and a count. The Jackson visibility settings make the four
 * instance fields themselves the serialized form and ignore the getters. The XML annotations bind
 * it to the same namespace as DirectoryQuery. Neither public constructor sets the inherited id, so
 * it stays null and isFindAll reports true for such a query.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The {@code DirectoryAttributeQuery} is used for directory user searches.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DirectoryAttributeQuery extends DirectoryQuery {

    /**
     * Key names for the search attribute name and its values; they match the field names.
     */
    public static final String DIRECTORY_SEARCH_ATTRIBUTE_NAME = "searchAttributeName";
    public static final String DIRECTORY_SEARCH_ATTRIBUTE_VALUES = "searchAttributeValues";

    private String searchAttributeName;
    private List<String> searchAttributeValues;
    /**
     * Paging bounds that stay null when the two-argument constructor is used; the getters return
     * that null unchanged.
     */
    private Integer startIndex;
    private Integer count;

    private DirectoryAttributeQuery() {
        //empty constructor for serialization
        super();
    }

    /**
     * Creates a query that matches the given attribute against the given values.
     * @param searchAttributeName name of the attribute to search on
     * @param searchAttributeValues values to match
     */
    public DirectoryAttributeQuery(@Nonnull String searchAttributeName, @Nonnull List<String> searchAttributeValues){
        this.searchAttributeName = searchAttributeName;
        this.searchAttributeValues = searchAttributeValues;
    }

    /**
     * Same as the two-argument form but adds paging. Either paging value may be null, and nothing
     * checks that they are non-negative.
     */
    public DirectoryAttributeQuery(@Nonnull String searchAttributeName, @Nonnull List<String> searchAttributeValues,
                                   Integer startIndex,
                                   Integer count){
        this.searchAttributeName = searchAttributeName;
        this.searchAttributeValues = searchAttributeValues;
        this.startIndex = startIndex;
        this.count = count;
    }


    @Nonnull
    public String getSearchAttributeName() {
        return searchAttributeName;
    }

    @Nonnull
    public List<String> getSearchAttributeValues(){
        return searchAttributeValues;
    }

    @Nullable
    public Integer getCount(){
        return count;
    }

    @Nullable
    public Integer getStartIndex(){
        return startIndex;
    }

}
