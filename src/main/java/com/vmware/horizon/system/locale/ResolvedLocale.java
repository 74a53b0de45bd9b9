/*
 * Wraps a list of locale strings as a media-type representation.
 */
package com.vmware.horizon.system.locale;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResolvedLocale extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.locale+json";

    private List<String> locales;

    public ResolvedLocale() {
        // An immutable empty list means getLocales returns empty rather than null here, and adding
        // to it throws UnsupportedOperationException.
        this.locales = Collections.emptyList();
    }

    public ResolvedLocale(List<String> locales) {
        // Stores the caller's list reference with no copy or null check.
        this.locales = locales;
    }

    /**
     * Get the locales list.
     * @return list of locales
     */
    public List<String> getLocales() {
        return locales;
    }
}
