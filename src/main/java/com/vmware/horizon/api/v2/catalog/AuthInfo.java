/*
 * Base type for per-application data that is read and written as JSON, with Jackson choosing the
 * concrete class from a "type" property. Each registered subclass is paired with the name written
 * into that property, so a payload whose type is "AppVResourceInfo" becomes an AppVResourceInfo.
 * Unknown extra properties are skipped rather than rejected. Fields are read and written directly
 * at any visibility while getters are ignored, so JSON property names follow field names.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;

/**
 * A placeholder for data needed to authenticate to the secondary system.
 */
@JsonTypeInfo(use = Id.NAME, include = As.PROPERTY, property = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        // These names are the wire values of the type property; renaming one stops payloads that
        // carry the old name from being read.
        @Type(value = Saml11AuthInfo.class, name = "Saml11"),
        @Type(value = Saml20AuthInfo.class, name = "Saml20"),
        @Type(value = ReferredMobileAppTypeInfo.class, name = "ReferredMobileApp"),
        @Type(value = ViewPoolResourceInfo.class, name = "ViewPoolResourceInfo"),
        @Type(value = ViewAppResourceInfo.class, name = "ViewAppResourceInfo"),
        @Type(value = ThinAppResourceInfo.class, name = "ThinAppResourceInfo"),
        @Type(value = AppVResourceInfo.class, name = "AppVResourceInfo"),
        @Type(value = XenAppResourceInfo.class, name = "XenApp"),
        @Type(value = XenAppDeliveryGroupResourceInfo.class, name = "XenAppDeliveryGroupResourceInfo"),
        @Type(value = WSFed12ResourceInfo.class, name = "WSFed12"),
        @Type(value = ExchangeConfigTypeInfo.class, name = "ExchangeConfig"),
        @Type(value = VPNConfigTypeInfo.class, name = "VPNConfig"),
        @Type(value = WifiConfigTypeInfo.class, name = "WifiConfig"),
        @Type(value = WebAppLinkInfo.class, name = "WebAppLink"),
        @Type(value = DesktoneDesktopResourceInfo.class, name = "DesktoneDesktop"),
        @Type(value = DesktoneApplicationResourceInfo.class, name = "DesktoneApplication"),
        @Type(value = NativeAppResourceInfo.class, name = "NativeApp"),
        @Type(value = AnyAppAuthInfo.class, name = "AnyApp")})
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public abstract class AuthInfo {
}
