/*
 * Names each kind of catalog resource with a string value that matches its constant name. It looks
 * kinds up from strings case-insensitively and maps each kind to the AuthInfo class it expects.
 * Resource.getTypeForAuthInfo performs the reverse mapping from an AuthInfo instance.
 */
package com.vmware.horizon.api.v2.catalog;

import com.google.common.collect.Lists;
import com.vmware.horizon.api.v2.StringEnum;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;
import com.vmware.horizon.api.v2.uimodel.UiEntity;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;

public enum ResourceType implements StringEnum, Serializable, UiEntity {
  Saml11("Saml11"),
  Saml20("Saml20"),
  ReferredMobile("ReferredMobile"),
  HostedMobile("HostedMobile"),
  VvpImage("VvpImage"),
  DataModule("DataModule"),
  ViewPool("ViewPool"),
  ViewApp("ViewApp"),
  ThinApp("ThinApp"),
  AppV("AppV"),
  AppBlast("AppBlast"),
  XenApp("XenApp"),
  XenAppDeliveryGroup("XenAppDeliveryGroup"),
  WSFed12("WSFed12"),
  ExchangeConfig("ExchangeConfig"),
  VPNConfig("VPNConfig"),
  WifiConfig("WifiConfig"),
  WebAppLink("WebAppLink"),
  DesktoneDesktop("DesktoneDesktop"),
  DesktoneApplication("DesktoneApplication"),
  NativeApp("NativeApp"),
  AnyApp("AnyApp");

  /**
   * Each constant's value equals its own name, so getStringValue, getValue and name() agree.
   */
  private final String value;

  ResourceType(String value) {
    this.value = value;
  }

  @Override
  public String getStringValue() {
    return value;
  }

  @Override
  public String getType() {
    // Returns "ResourceType" for every constant, naming the enum rather than the member.
    return ResourceType.class.getSimpleName();
  }

  @Override
  public String getValue() {
    return this.value;
  }

  @Nonnull
  public static final ResourceType getResourceType(String value) {
    for (ResourceType curr : values()) {
      if (curr.getStringValue().equalsIgnoreCase(value)) {
        return curr;
      }
    }
    throw new IllegalArgumentException("No ResourceType defined with value = " + value);
  }

  @Nonnull
  public static final List<ResourceType> getAllResourceTypes() {
    // Builds a new mutable list on each call, so callers can change it without touching values().
    return Lists.newArrayList(ResourceType.values());
  }

  public static Class getExpectedAuthInfoClass( ResourceType resourceType ) {

    // A null argument throws NullPointerException at the switch. DataModule has no case and
    // reaches the default exception. AppBlast is mapped here, although Resource.getTypeForAuthInfo
    // never produces it.
    switch( resourceType ) {
      case Saml11:
        return Saml11AuthInfo.class;
      case Saml20:
        return Saml20AuthInfo.class;
      case ReferredMobile:
        return ReferredMobileAppTypeInfo.class;
      case HostedMobile:
        return HostedMobileAppTypeInfo.class;
      case VvpImage:
        return VvpImageTypeInfo.class;
      case ViewPool:
        return ViewPoolResourceInfo.class;
      case ViewApp:
        return ViewAppResourceInfo.class;
      case ThinApp:
        return ThinAppResourceInfo.class;
      case AppV:
        return AppVResourceInfo.class;
      case AppBlast:
        return AppBlastModuleResourceInfo.class;
      case XenApp:
        return XenAppResourceInfo.class;
      case XenAppDeliveryGroup:
        return XenAppDeliveryGroupResourceInfo.class;
      case WSFed12:
        return WSFed12ResourceInfo.class;
      case ExchangeConfig:
        return ExchangeConfigTypeInfo.class;
      case VPNConfig:
        return VPNConfigTypeInfo.class;
      case WifiConfig:
        return WifiConfigTypeInfo.class;
      case WebAppLink:
        return WebAppLinkInfo.class;
      case DesktoneDesktop:
        return DesktoneDesktopResourceInfo.class;
      case DesktoneApplication:
        return DesktoneApplicationResourceInfo.class;
      case NativeApp:
        return NativeAppResourceInfo.class;
      case AnyApp:
        return AnyAppAuthInfo.class;
      default:
        throw new IllegalArgumentException("No AuthInfo Class defined for resource type = " + resourceType);
    }
  }
}
