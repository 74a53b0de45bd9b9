package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.Device;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Device registration and lookup per user and organization. Lookups of a single device may return
 * null; list lookups never do.
 */
public interface DevicesService {

   /**
    * Name of the cache holding device entries. Readers and evictors must use this same name.
    */
   public static final String DEVICES_CACHE_NAME = "Devices";

   /**
    * Joins device cache key parts. If a part can contain ":", different part lists can produce one
    * key, for example "a:b" with "c" and "a" with "b:c".
    */
   public static final String CACHE_KEY_SEPARATOR = ":";

   /**
    * Retrieves a registered device for the user.
    * @param organizationId
    * @param ObjectId
    * @param deviceId
    * @return A device info consumable by Identity Manager if the device exists.
    *         null otherwise.
    */
   public @Nullable Device getUserDevice(int organizationId,
                                         @Nonnull String ObjectId,
                                         @Nullable Integer deviceId)
                                               throws MyOneLoginException;

   /**
    * Returns null when no device has this id, so callers need a null check before using the
    * result.
    */
   public @Nullable Device getUserDeviceById(int deviceId)
                                             throws MyOneLoginException;

   /**
    * Registers the user device upon login.
    * @param device
    * @return A device info consumable by Identity Manager.
    */
   public @Nonnull Device registerUserDevice(@Nonnull Device device)
                                      throws MyOneLoginException;

   /**
    * Updates the timestamp of the specified device.
    * @param device
    */
   public void updateUserDeviceTimestamp(@Nonnull Device device)
                                              throws MyOneLoginException;

   /**
    * Removes the specified device.
    * @param device
    */
   public void deleteUserDevice(@Nonnull Device device)
         throws MyOneLoginException;

   /**
    * Fully removes all users' devices.
    * @param userIds
    */
   public void deleteUsersDevices(List<Integer> userIds)
         throws MyOneLoginException;

   /**
    * Resets a user's tenant device.
    * @param organizationId
    * @param ObjectId
    * @param deviceId
    */
   public void resetUserDevice(int organizationId,
                               @Nonnull String ObjectId,
                               @Nullable Integer deviceId)
                                     throws MyOneLoginException;

   /**
    * Returns a non-null list, so a user with no devices yields an empty list. page may be null.
    */
   public @Nonnull List<Device> getDevicesByUserId(int userId, @Nullable PagingInfo page)
                                      throws MyOneLoginException;

   /**
    * Same as getDevicesByUserId, narrowed to resourceType, which is required. page may be null.
    */
   public @Nonnull List<Device> getSupportedUserDevices(int userId,
         @Nullable PagingInfo page,
         @Nonnull ResourceType resourceType)
               throws MyOneLoginException;

    /**
     * Retrieves the total number of a user's assigned devices.
     * @param userId
     * @return The number of devices.
     */
    public long countDevicesForUser(int userId) throws MyOneLoginException;

    /**
     * Retrieves the total number of an organization's assigned devices.
     * @param orgId
     * @return The number of devices.
     */
    public long countDevicesForOrg(int orgId) throws MyOneLoginException;

    /**
     * Fully removes all the device cache for the specific user.
     * @param orgId
     * @param userId
     */
    public void resetAllUserDevices(Integer orgId, Integer userId) throws MyOneLoginException;
}
