/*
 * Persists a device that a user in an organization has registered, mapped to the Devices table. It
 * holds identity strings, OS name, version and family, a status that starts as ACTIVE, and
 * optional JSON text of extra string attributes. The JSON is parsed on demand into a transient map
 * that is kept after the first successful parse. isViewDesktop, isViewClient, isAttributeValueTrue
 * and convertToMap all read it through getExtendedAttributeMap, and the two view flags are also
 * cached in transient Booleans once computed.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.common.api.components.entitlements.DeviceStatus;
import com.vmware.horizon.common.utils.MapperFactory;
import com.vmware.vidm.audit.annotations.ObjectName;
import com.vmware.vidm.audit.annotations.OrganizationId;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "Devices")
@SequenceGenerator(name = "idgen", sequenceName = "Devices_id_seq")
public class Device extends TimeStampedRecordBase {
  private static final long serialVersionUID = 1L;

  /**
   * Shared mapper from the factory, used only to parse extendedAttributes.
   */
  private static final ObjectMapper mapper = MapperFactory.getMapper();

  /**
   * Keys that convertToMap uses for the fixed fields.
   */
  public static final String USER_DEVICE_ID_PROPERTY  = "UserDeviceId";
  public static final String DEVICE_ID_PROPERTY       = "DeviceId";
  public static final String MACHINE_NAME_PROPERTY    = "MachineName";
  public static final String OS_NAME_PROPERTY         = "OperatingSystemName";
  public static final String OS_VERSION_PROPERTY      = "OperatingSystemVersion";
  public static final String OS_FAMILY_PROPERTY       = "OperatingSystemFamily";
  public static final String STATUS                   = "Status";

  /**
   * Keys looked up in the extended attribute map; of these, only IS_VIEW_DESKTOP and
   * IS_VIEW_CLIENT are read in this class.
   */
  public static final String IS_VIEW_DESKTOP          = "isViewDesktop";
  public static final String VIEW_CLIENT_MACHINE_NAME = "viewClientMachineName";
  public static final String VIEW_CLIENT_MACHINE_DOMAIN = "viewClientMachineDomain";
  public static final String VIEW_CLIENT_MACADDRESS   = "viewClientMACAddress";
  public static final String VIEW_CLIENT_IPADDRESS    = "viewClientIPAddress";
  public static final String VIEW_CLIENT_TYPE         = "viewClientType";
  public static final String IS_TABLET                = "isTablet";
  public static final String HAS_HIGH_RESOLUTION_DISPLAY = "hasHighResolutionDisplay";
  public static final String IS_VIEW_CLIENT           = "isViewClient";

  public static final String RUNS_MOBILE_WORKSPACE    = "runsMobileWorkspace";

  public static final String OS_FAMILY_WINDOWS = "Windows";
  public static final String OS_FAMILY_IOS     = "iOS";

  @Nonnull
  private Integer idOrganization;

  @Nonnull
  private Integer idUser;

  @Nonnull
  private String userDeviceId;

  @Nonnull
  private String deviceId;

  @Nonnull
  private String machineName;

  @Nonnull
  private String osName;

  @Nonnull
  private String osVersion;

  @Nonnull
  private String osFamily;

  /**
   * Stored through the custom Hibernate type named in the annotation; new devices start as ACTIVE.
   */
  @Type(type="com.vmware.horizon.datastore.impl.dataTypes.DeviceStatusType")
  @Nonnull
  private DeviceStatus status = DeviceStatus.ACTIVE;

  /**
   * Raw JSON object text of string-to-string pairs; null or empty means the device has no extended
   * attributes.
   */
  @Nullable
  private String extendedAttributes = null;

  /**
   * Parsed form of extendedAttributes, filled by the first successful getExtendedAttributeMap call
   * and returned as-is after that.
   */
  @Transient
  private Map<String, String> extendedAttributeMap = null;

  /**
   * Null until isViewDesktop first runs, then holds its answer for later calls.
   */
  @Transient
  private Boolean isViewDesktop = null;

  @Transient
  private Boolean isViewClient = null;

  public Device() {
  }

  public Device(
          @Nonnull Integer idOrganization,
          @Nonnull Integer idUser,
          @Nonnull String userDeviceId,
          @Nonnull String deviceId,
          @Nonnull String machineName,
          @Nonnull String osName,
          @Nonnull String osVersion,
          @Nonnull String osFamily) {
    this.idOrganization = idOrganization;
    this.idUser = idUser;
    this.userDeviceId = userDeviceId;
    this.deviceId = deviceId;
    this.machineName = machineName;
    this.osName = osName;
    this.osVersion = osVersion;
    this.osFamily = osFamily;
  }

  @Nonnull
  @OrganizationId
  public Integer getIdOrganization() {
    return idOrganization;
  }

  /**
   * Audit label built from machineName and osName, e.g. "LAPTOP-1 (Windows 10)".
   */
  @ObjectName @SuppressAudit
  public String getAuditObjectName() {
    return String.format("%s (%s)", machineName, osName);
  }

  public void setIdOrganization(@Nonnull Integer idOrganization) {
    this.idOrganization = idOrganization;
  }

  @Nonnull
  public Integer getIdUser() {
    return idUser;
  }

  public void setIdUser(@Nonnull Integer idUser) {
    this.idUser = idUser;
  }

  @Nonnull
  public String getUserDeviceId() {
    return userDeviceId;
  }

  public void setUserDeviceId(@Nonnull String userDeviceId) {
    this.userDeviceId = userDeviceId;
  }

  @Nonnull
  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(@Nonnull String deviceId) {
    this.deviceId = deviceId;
  }

  @Nonnull
  public String getMachineName() {
    return machineName;
  }

  public void setMachineName(@Nonnull String machineName) {
    this.machineName = machineName;
  }

  @Nonnull
  public String getOsName() {
    return osName;
  }

  public void setOsName(@Nonnull String osName) {
    this.osName = osName;
  }

  @Nonnull
  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(@Nonnull String osVersion) {
    this.osVersion = osVersion;
  }

  @Nonnull
  public String getOsFamily() {
    return osFamily;
  }

  public void setOsFamily(@Nonnull String osFamily) {
    this.osFamily = osFamily;
  }

  @Nonnull
  public DeviceStatus getStatus() {
    return status;
  }

  public void setStatus(@Nonnull DeviceStatus status) {
    this.status = status;
  }

  @Nullable
  public String getExtendedAttributes() {
    return extendedAttributes;
  }

  public void setExtendedAttributes(@Nullable String extendedAttributes) {
    this.extendedAttributes = extendedAttributes;
  }

  @Nullable
  @XmlAttribute( required = false, name = "extendedAttributeMap")
  @SuppressAudit
  public Map<String, String> getExtendedAttributeMap() {
    // A map that was already parsed is returned without parsing again.
    if (extendedAttributeMap != null) {
      return extendedAttributeMap;
    }
    // Null or empty text leaves the map null. A parse failure is caught and also leaves it null,
    // so the next call tries the parse again and callers get null rather than an exception.
    if (StringUtils.isNotEmpty(this.extendedAttributes)) {
      try {
        extendedAttributeMap = mapper.readValue(this.extendedAttributes, new TypeReference<Map<String, String>>(){});
      } catch (Exception e) {
      }
    }
    return extendedAttributeMap;
  }

  @XmlTransient
  public boolean isViewDesktop() {


      if (isViewDesktop != null) {
        return isViewDesktop.booleanValue();
      }

      extendedAttributeMap = getExtendedAttributeMap();

      // Set to false before the lookup, so a missing map, a missing key or any value other than
      // "true" in any letter case caches false, while "TRUE" caches true.
      isViewDesktop = false;
      if (extendedAttributeMap != null) {
        String isViewDesktopStr = extendedAttributeMap.get(Device.IS_VIEW_DESKTOP);
        if (StringUtils.isNotEmpty(isViewDesktopStr) && isViewDesktopStr.equalsIgnoreCase("true")) {
          isViewDesktop = true;
        }
      }
      return isViewDesktop;
    }

  @XmlTransient
  public boolean isViewClient() {

    if (isViewClient != null) {
      return isViewClient.booleanValue();
    }

    // Works the same way as isViewDesktop, keyed on IS_VIEW_CLIENT.
    extendedAttributeMap = getExtendedAttributeMap();

    isViewClient = false;
    if (extendedAttributeMap != null) {
      String isViewClientStr = extendedAttributeMap.get(Device.IS_VIEW_CLIENT);
      if (StringUtils.isNotEmpty(isViewClientStr) && isViewClientStr.equalsIgnoreCase("true")) {
        isViewClient = true;
      }
    }

    return isViewClient;
  }


  public boolean isAttributeValueTrue(String attributeName) {

    if (getExtendedAttributeMap() == null) {
      return false;
    } else {
      // Case-insensitive match against "true"; a missing key gives null, which equalsIgnoreCase
      // treats as no match, so the result is false.
      return Boolean.TRUE.toString().equalsIgnoreCase(getExtendedAttributeMap().get(attributeName));
    }
  }

  public static Map<String, String> convertToMap(Device device) {

    if (device == null) {
      return null;
    }

    // The fixed fields go in first, and the extended attributes are copied after them, so an
    // extended entry with the same key wins; e.g. an extended "Status" entry replaces the status
    // value.
    Map<String, String> retVal = new HashMap<String, String>();

    retVal.put(USER_DEVICE_ID_PROPERTY, device.userDeviceId);
    retVal.put(DEVICE_ID_PROPERTY, device.deviceId);
    retVal.put(MACHINE_NAME_PROPERTY, device.machineName);
    retVal.put(OS_NAME_PROPERTY, device.osName);
    retVal.put(OS_VERSION_PROPERTY, device.osVersion);
    retVal.put(OS_FAMILY_PROPERTY, device.osFamily);
    retVal.put(STATUS, device.status.toString());

    if (device.getExtendedAttributeMap() != null) {
      for (Map.Entry<String, String> curr : device.getExtendedAttributeMap().entrySet()) {
        retVal.put(curr.getKey(), curr.getValue());
      }
    }

    return retVal;

  }

  public boolean isAMobileDevice() {
    // Lowercases the family first, so "iOS" and "iPad" count as mobile while "Windows" does not;
    // only the five listed families match.
    String loweredOsFamily = osFamily.toLowerCase();
    return loweredOsFamily.equals("phone") || loweredOsFamily.equals("ios") || loweredOsFamily.equals("iphone") ||
            loweredOsFamily.equals("ipad") || loweredOsFamily.equals("tablet");
  }
}
