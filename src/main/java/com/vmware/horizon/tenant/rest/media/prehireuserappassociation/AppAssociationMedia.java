/*
 * Carries a list of pre-hire app association entries as a REST payload, extending the shared media
 * base type and declaring its content type string. Callers build it with the list constructor, and
 * deserializers fill it through the setter.
 */
package com.vmware.horizon.tenant.rest.media.prehireuserappassociation;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.vendor.example/hws/v2.0")
public class AppAssociationMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.prehireappassociations+json";

    @JsonUnwrapped
    private List<AppAssociationTO> appAssociations;

    /**
     * A no-argument constructor, even a private one, lets reflection-based binding such as JAXB
     * create instances; application code must supply the list.
     */
    private AppAssociationMedia() {
    }

    public AppAssociationMedia(List<AppAssociationTO> appAssociations) {
        this.appAssociations = appAssociations;
    }

    public List<AppAssociationTO> getAppAssociations() {
        return appAssociations;
    }

    public void setAppAssociations(List<AppAssociationTO> appAssociations) {
        this.appAssociations = appAssociations;
    }
}
