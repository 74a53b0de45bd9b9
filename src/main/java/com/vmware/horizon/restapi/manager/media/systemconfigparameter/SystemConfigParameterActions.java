/*
 * Options media type for system config parameters, carrying a search link under the REL_SEARCH
 * relation. setLinkToSearch stores it with the default query parameters from
 * SystemConfigParameterQuery, and getLinkToSearch reads it back by the same relation.
 */
package com.vmware.horizon.restapi.manager.media.systemconfigparameter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
public class SystemConfigParameterActions extends AbstractMediaType
{
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.systemconfigparameter.options+json";
    public static final String REL_SEARCH = "hws-systemconfigparameter-query";

    /**
     * JsonIgnore keeps the link out of JSON as its own property.
     */
    @JsonIgnore
    public Link getLinkToSearch()
    {
        return getLink(SystemConfigParameterActions.REL_SEARCH);
    }

    /** Sets the search link with the default search parameters
     */
    public void setLinkToSearch(URI link)
    {
        // The default parameters map "name" to the literal text "null", not to a missing value.
        this.addLink(REL_SEARCH, new Link(link, SystemConfigParameterQuery.aDefaultLinkParams()));
    }
}
