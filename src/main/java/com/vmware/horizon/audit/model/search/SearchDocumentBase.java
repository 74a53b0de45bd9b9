/*
 * Holds the fields shared by the user, group and app search documents, plus Elasticsearch mapping
 * fragments for them. The constructor's DbType name becomes a prefix: setIntegerDbId joins it with
 * a numeric id through asIndexedId, getDbIdAsInteger strips it again through asDatabaseId, and
 * getDocumentId prefers that dbId over the inherited id. Unknown JSON properties are ignored on
 * read, and the JsonIgnore members keep the prefix and derived views out of JSON.
 */
package com.vmware.horizon.audit.model.search;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.vidm.audit.model.DocumentBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

@ApiModel( //
                description = "Represents a searchable document", //
                subTypes = { //
                                UserSearchDocument.class, //
                                GroupSearchDocument.class, //
                                AppSearchDocument.class //
                } //
)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SearchDocumentBase extends DocumentBase
{
    // Mapping fragment in the string/not_analyzed form: identifier fields are unanalyzed for exact
    // matching and name carries a 2.0 boost; every entry ends with a comma, so the text must be
    // spliced into a larger properties block with more fields after it.
    protected static final String BASE_SEARCH_MAPPING_V2 = //
                    "        \"baseType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },\n" //
                                    + "        \"tenantId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },\n" //
                                    + "        \"uuid\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },\n" //
                                    + "        \"timestamp\" : {\n            \"type\" : \"date\"\n        },\n" //
                                    + "        \"dbId\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },\n" //
                                    + "        \"dbType\" : {\n            \"type\" : \"string\",\n            \"index\" : \"not_analyzed\"\n        },\n" //
                                    + "        \"name\" : {\n            \"type\" : \"string\",\n            \"boost\" : \"2.0\"\n        },\n" //
                                    + "        \"displayName\" : {\n            \"type\" : \"string\"\n        },\n" //
                                    + "        \"description\" : {\n            \"type\" : \"string\"\n        },\n" //
                                    + "        \"autoCompleteTokens\" : {\n            \"type\" : \"string\"\n        },\n";

    // Same fields in the keyword/text form: identifiers become keyword, while displayName,
    // description and autoCompleteTokens become analyzed text; name is a boosted keyword, so it
    // matches only whole values.
    protected static final String BASE_SEARCH_MAPPING_V5 = //
                    "        \"baseType\" : {\n            \"type\" : \"keyword\"\n        },\n" + //
                                    "        \"tenantId\" : {\n            \"type\" : \"keyword\"\n        },\n" + //
                                    "        \"uuid\" : {\n            \"type\" : \"keyword\"\n        },\n" + //
                                    "        \"timestamp\" : {\n            \"type\" : \"date\"\n        },\n" + //
                                    "        \"dbId\" : {\n            \"type\" : \"keyword\"\n        },\n" + //
                                    "        \"dbType\" : {\n            \"type\" : \"keyword\"\n        },\n" + //
                                    "        \"name\" : {\n            \"type\" : \"keyword\",\n            \"boost\" : \"2.0\"\n        },\n" + //
                                    "        \"displayName\" : {\n            \"type\" : \"text\"\n        },\n" + //
                                    "        \"description\" : {\n            \"type\" : \"text\"\n        },\n" + //
                                    "        \"autoCompleteTokens\" : {\n            \"type\" : \"text\"\n        },\n";
    
    // Name of the DbType given to the constructor; in this class only setIntegerDbId reads it.
    @JsonIgnore
    private final String dbIdPrefix;
    
    @ApiModelProperty(
                    value = "The database id of the object this search document is for.  Will not be unique. dbId + dbType are required for uniquely identifying an object.")
    protected String dbId;
    
    @ApiModelProperty(
                    value = "The type of the object this search document is for.",
                    allowableValues = "User, Group, Application")
    private String dbType;
    
    @ApiModelProperty(value = "The name of the object.")
    protected String name;
    
    @ApiModelProperty(value = "A list of the autocomplete tokens for the object.")
    protected List<String> autoCompleteTokens;
    
    @ApiModelProperty(value = "General text to search against for the object.")
    protected String text;

    public SearchDocumentBase(DbType type)
    {
        dbIdPrefix = type.name();
        // dbType is the concrete subclass's simple name, e.g. UserSearchDocument for a user
        // document, whatever DbType was passed.
        this.dbType = this.getClass().getSimpleName();
    }

    public String getDbId()
    {
        return dbId;
    }

    public void setDbId(String dbId)
    {
        this.dbId = dbId;
    }
    
    // Stores the prefixed form, e.g. prefix P and id 42 give P-42, so equal numeric ids under
    // different DbTypes give different dbIds.
    @JsonIgnore
    public void setIntegerDbId(int id)
    {
        setDbId(asIndexedId(dbIdPrefix, id));
    }

    public String getDbType()
    {
        return dbType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<String> getAutoCompleteTokens()
    {
        return autoCompleteTokens;
    }

    public void setAutoCompleteTokens(List<String> autoCompleteTokens)
    {
        this.autoCompleteTokens = autoCompleteTokens;
    }
    
    // Creates the list on first use, so tokens can be added without calling setAutoCompleteTokens
    // first; duplicates are kept.
    public void addAutoCompleteToken(String autoCompleteToken)
    {
        if ( this.autoCompleteTokens == null )
        {
            this.autoCompleteTokens = new ArrayList<>();
        }
        this.autoCompleteTokens.add(autoCompleteToken);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
    
    // A dbId that is null, empty or only whitespace falls back to the inherited id; otherwise the
    // prefixed dbId itself is the document id.
    @Override
    @JsonIgnore
    public String getDocumentId()
    {
        if ( StringUtils.isNotBlank(getDbId()) )
        {
            return getDbId();
        }
        else
        {
            return super.getDocumentId();
        }
    }

    // Strips the prefix and parses the rest, e.g. Group-12 gives 12; a null dbId, a non-numeric
    // suffix or a value outside int range makes parseInt throw, and null is returned instead.
    @JsonIgnore
    public Integer getDbIdAsInteger()
    {
        try
        {
            return Integer.parseInt(asDatabaseId(this.dbId));
        }
        catch ( Exception e )
        {
            return null;
        }
    }
    
    // The id goes through string concatenation, so a null id gives a suffix of null.
    @Nonnull
    public static String asIndexedId(@Nonnull String type, Object id)
    {
        return type + '-' + id;
    }

    // Blank input, including null, is returned unchanged, and getDbIdAsInteger then yields null
    // for it.
    @Nullable
    private String asDatabaseId(@Nonnull String indexedId)
    {
        if ( StringUtils.isBlank(indexedId) )
        {
            return indexedId;
        }
        
        // The last hyphen is the split point, so a prefix containing hyphens still works; a hyphen
        // only at position 0, or none, leaves the string whole, so -12 stays -12, while a negative
        // id stored as Group--5 yields 5.
        int splitIndex = indexedId.lastIndexOf('-');
        return splitIndex > 0 ? indexedId.substring(splitIndex + 1) : indexedId;
    }
}
