/*
 * Adds to the generic read-only lookups for image artifacts a method that fetches an image's raw
 * bytes by integer id.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ImageArtifact;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import javax.annotation.Nonnull;

public interface ImageArtifactReadOnlyDataService extends ReadOnlyRecordDataService<ImageArtifact, Integer> {

    /**
     * Failures are signalled by InvalidIdException or PersistenceRuntimeException, not by a null
     * array.
     */
    @Nonnull
    byte[] getImageData( int imageId ) throws PersistenceRuntimeException, InvalidIdException;

}
