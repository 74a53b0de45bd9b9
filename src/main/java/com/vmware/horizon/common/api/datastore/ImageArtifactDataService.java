package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ImageArtifact;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A service for Images directly, not through their defining entities
 *
 */
public interface ImageArtifactDataService extends TimeStampedRecordDataService<ImageArtifact>
{
   /**
    * retrieves an image by its ID directly
    *
    * @param imageId - the id of the image to retrieve
    * @return image data
    */
   @Nonnull
   public byte[] getImageData(int imageId) throws PersistenceRuntimeException,
         InvalidIdException;
   /**
    * retrieves an image by its name from inside a org directly
    *
    * @param name - the name of the image
    * @param orgId - org ID
    * @return image data
    */
   @Nonnull
   public byte[] getImageData(String name, int orgId) throws PersistenceRuntimeException,
         InvalidIdException;

   /**
    * extract data for a series of images from their IDs
    *
    * @param imageIds - the set of image IDs to retrieve
    * @return a collection of ImageArtifacts
    */
   @Nonnull
   public Collection<ImageArtifact> getImageData(@Nonnull Set<Integer> imageIds);

   /**
    * Saves an image directly to the database
    *
    * @param imageData
    * @return the imageArtifact
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public ImageArtifact create(@Nonnull byte[] imageData) throws PersistenceRuntimeException,
         ArtifactSizeException;

   /**
    * creates an image with a name attached, later retrievable via `getImageData(name, orgId)`
    *
    * @param name
    * @param imageData
    * @return the imageArtifact
    * @throws PersistenceRuntimeException
    * @throws ArtifactSizeException
    */
   public @Nonnull ImageArtifact create(@Nonnull String name, @Nonnull byte[] imageData)
         throws PersistenceRuntimeException, ArtifactSizeException;

   /**
    * Replaces an existing image record in the database
    *
    * @param toOverwrite ImageArtifact to get replaced
    * @param imageData
    * @param ignoreConcurrentModificationFailure
    * @return the imageArtifact
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public ImageArtifact update(@Nonnull ImageArtifact toOverwrite,
         @Nonnull byte[] imageData, boolean ignoreConcurrentModificationFailure)
         throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException,
         ArtifactSizeException;
   /**
    * Replaces an existing image record in the database; if given a name, it will create an obtainable
    * connection between the name and the image id of the imageArtifact.
    *
    * @param toOverwrite ImageArtifact to get replaced
    * @param name
    * @param imageData
    * @param ignoreConcurrentModificationFailure
    * @return the imageArtifact
    * @throws PersistenceRuntimeException
    */
   public @Nonnull ImageArtifact update(@Nonnull ImageArtifact toOverwrite, @Nonnull String name,
         @Nonnull byte[] imageData, boolean ignoreConcurrentModificationFailure)
         throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException,
         ArtifactSizeException;

   /**
    * Deletes the images with the given ids, without the type label the two-argument form uses for
    * logging. Choose overloads with care, because delete(String) with a single String removes
    * every ImageArtifact, not a chosen set.
    */
   public void delete(Collection<Integer> imageIds)
         throws InvalidIdException, PersistenceRuntimeException;

   /**
    * deletes a specific ImageArtifact
    *
    * @param type This is for logging and audit purpose in case the delete failed
    * @param imageIds - the collection of ImageArtifact Ids to delete
    * @throws InvalidIdException
    * @throws PersistenceRuntimeException
    */
   public void delete(@Nonnull String type, @Nonnull Collection<Integer> imageIds)
         throws InvalidIdException, PersistenceRuntimeException;

   /**
    * Deletes ALL ImageArtifact objects. VERY DESTRUCTIVE
    * This is meant to be used for COMPLETE DELETION of an org ONLY
    *
    * @param type This is for logging and audit purpose in case the delete failed
    * @throws PersistenceRuntimeException
    */
   public void delete(@Nonnull String type)
         throws PersistenceRuntimeException;
}
