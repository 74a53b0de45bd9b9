/*
 * Wraps a list of entitlements as a listing media body with two media type names, one marked v2.
 * The public constructor stores the list through the inherited setItems, and the private
 * constructor exists for Jackson. The Swagger ApiModel annotation describes the type in generated
 * API documentation.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import io.swagger.annotations.ApiModel;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "The list of entitlements.")
public class Entitlements extends AbstractListingMedia<Entitlement>
{
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware." + "horizon.manager.entitlements.entitlement.list+json";

    public static final String MEDIA_TYPE_NAME_V2 =
            "application/vnd.vmware." + "horizon.manager.entitlements.v2.entitlement.list+json";

    @SuppressWarnings("unused")
    private Entitlements()
    {
        // for jackson
    }

    public Entitlements(List<Entitlement> entitlements)
    {
        this();
        this.setItems(entitlements);
    }
}
