/*
 * Query for system config parameters, either for all items (name is null) or by one name.
 * isFindAll and isFindByName test that same null check, so exactly one is true. toQueryParams and
 * aDefaultLinkParams both turn it into request parameters under the key "name".
 */
package com.vmware.horizon.restapi.manager.media.systemconfigparameter;

import com.vmware.horizon.restapi.manager.media.LinkParams;

import java.util.HashMap;
import java.util.Map;

public class SystemConfigParameterQuery
{
    private String name;
    public static final String ID_NAME="name";

    private SystemConfigParameterQuery()
    {}
    
    /**
     * Has the same effect as aQueryByName; passing null gives a find-all query.
     */
    public SystemConfigParameterQuery(String name)
    {
        this();
        this.name = name;
    }

    public static SystemConfigParameterQuery aQueryForAllItems()
    {
        return new SystemConfigParameterQuery();
    }

    public static SystemConfigParameterQuery aQueryByName(String name)
    {
        SystemConfigParameterQuery systemConfigParameterQuery = new SystemConfigParameterQuery();
        systemConfigParameterQuery.name = name;
        return systemConfigParameterQuery;
    }

    public String getName()
    {
        return name;
    }

    public boolean isFindAll()
    {
        return this.name == null;
    }

    public boolean isFindByName()
    {
        return this.name != null;
    }

    /** Returns the default search parameters as a map, with no name value set
     */
    public static LinkParams aDefaultLinkParams()
    {
        Map<String,String> queryParams = new HashMap<String,String>();
        // The value is the four-letter text "null", unlike toQueryParams, which leaves the key out
        // when no name is set.
        queryParams.put(ID_NAME,  "null");
        return new LinkParams(queryParams);
    }

    /** Returns query params needed for search as a map
     */
    public Map<String,String> toQueryParams()
    {
        Map<String,String> queryParams = new HashMap<String,String>();
        // For a find-all query the map is empty; for name "x" it is {name=x}.
        if (name != null)
        {
            queryParams.put(ID_NAME,  name);
        }
        return queryParams;
    }
}
