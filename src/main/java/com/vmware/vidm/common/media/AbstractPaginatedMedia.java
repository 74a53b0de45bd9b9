package com.vmware.vidm.common.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

/**
 * Base of the list media types that are returned a page at a time: the items of the page, with
 * the link to the next page kept as the "next" relation of the listing base.
 *
 * @param <T> the type of the items
 */
public abstract class AbstractPaginatedMedia<T> extends AbstractListingMedia<T> {

   protected AbstractPaginatedMedia() {
   }
}
