/*
 * Wraps a list of FrameAccountMediaType entries as a listing media type for XML and JSON output,
 * storing them through the inherited setItems.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class FrameAccountListMediaType extends AbstractListingMedia<FrameAccountMediaType> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.globalcatalogitem.list+json";

    /**
     * The no-argument constructor exists for frameworks that instantiate before filling the
     * object; it sets no items.
     */
    protected FrameAccountListMediaType() {
    }

    public FrameAccountListMediaType(List<FrameAccountMediaType> frameAccountMediaTypeList) {
        setItems(frameAccountMediaTypeList);
    }

}
