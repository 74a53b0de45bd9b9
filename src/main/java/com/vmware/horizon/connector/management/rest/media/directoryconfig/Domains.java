/*
 * Wraps Domain items in the base listing media. The list constructor passes its list to setItems,
 * and the empty constructor leaves the items at the base default.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

/**
 * The domains found in a directory's forest.
 */
public class Domains extends AbstractListingMedia<Domain> {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list+json";

    public Domains() {
    }

    public Domains(List<Domain> domains) {
        setItems(domains);
    }
}
