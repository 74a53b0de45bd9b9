package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.adaptor.AdaptorBundleType;
import com.vmware.horizon.common.api.components.adaptor.InstalledAdaptor;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for timestamped installed-adaptor records. They are grouped by bundle id and found
 * by class name or bundle type. findByClassNames may return fewer records than names given.
 */
public interface InstalledAdaptorDataService extends TimeStampedRecordDataService<InstalledAdaptor>
{
   /**
    * Deletes all installed adaptors for a bundle
    * @throws PersistenceRuntimeException
    */
   public void deleteByBundleId(int bundleId)
         throws PersistenceRuntimeException;

   /**
    * Returns all installed adaptors in a bundle
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<InstalledAdaptor> findByBundleId(int bundleId)
         throws PersistenceRuntimeException;

   /**
    * Returns the matching installed adaptor or
    * null if it doesn't exist
    * @throws PersistenceRuntimeException
    */
   @Nullable
   public InstalledAdaptor findByClassName(@Nonnull String adaptorClassName)
         throws PersistenceRuntimeException;

   /**
    * Returns the matching installed adaptors
    * if they exist. If the class names can't be found
    * a record isn't included so the number returned
    * can be less than the number the caller asks about
    * @return a collection of InstalledAdaptors
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<InstalledAdaptor> findByClassNames(@Nonnull Collection<String> adaptorClassName)
         throws PersistenceRuntimeException;

   /**
    * Returns all installed adaptors of the given bundle type. If the paging info
    * is non-null it uses the settings to sort and sized
    * the report.
    *
    * @param pagingInfo db-specific paging information
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<InstalledAdaptor> findByType(
         @Nonnull AdaptorBundleType bundleType, @Nullable PagingInfo pagingInfo)
               throws PersistenceRuntimeException;
}
