/*
 * Media type body wrapping a list of expression strings; the list is stored as given and is only
 * read back through the getter, as there is no setter.
 */
package com.vmware.horizon.restapi.manager.media.language;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.horizon-vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.horizon-vendor.example/hws/v2.0")
public class Expressions extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.expressions+json";

    private List<String> expressions;

    /**
     * Private no-argument constructor leaves the list null, so other code must supply a list
     * through the public constructor.
     */
    private Expressions() {
    }

    public Expressions(List<String> expressions) {
        this.expressions = expressions;
    }

    public List<String> getExpressions() {
        return expressions;
    }
}
