package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.provisioning.InstalledProvisioningAdaptor;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for installed provisioning adaptors. It has the same bundle and class-name lookups
 * as InstalledAdaptorDataService, but findAll takes no bundle type, only optional paging.
 */
public interface InstalledProvisioningAdaptorDataService extends TimeStampedRecordDataService<InstalledProvisioningAdaptor>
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
   public List<InstalledProvisioningAdaptor> findByBundleId(int bundleId)
         throws PersistenceRuntimeException;

   /**
    * Returns the matching installed adaptor or
    * null if it doesn't exist
    * @throws PersistenceRuntimeException
    */
   @Nullable
   public InstalledProvisioningAdaptor findByClassName(@Nonnull String adaptorClassName)
         throws PersistenceRuntimeException;

   /**
    * Returns the matching installed adaptors
    * if they exist. If the class names can't be found
    * a record isn't included so the number returned
    * can be less than the number the caller asks about
    * @return a collection of InstalledProvisioningAdaptors
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<InstalledProvisioningAdaptor> findByClassNames(@Nonnull Collection<String> adaptorClassName)
         throws PersistenceRuntimeException;

   /**
    * Returns all installed adaptors.
    *
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<InstalledProvisioningAdaptor> findAll(@Nullable PagingInfo pagingInfo)
               throws PersistenceRuntimeException;


}
