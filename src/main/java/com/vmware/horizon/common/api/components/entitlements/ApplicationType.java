/*
 * Lists application kinds, pairing each with a launch-rule string and one ResourceType. A
 * resource-type string is first turned into a ResourceType, then matched by scanning the
 * constants. A ResourceType is matched directly, and an AuthInfo is classified by its runtime
 * subclass. EnumSet groups, built after the constants, let callers test category membership. Some
 * constants share a launch-rule string, so only resourceType identifies one constant uniquely.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.google.common.base.Preconditions;
import com.vmware.horizon.api.v2.catalog.AnyAppAuthInfo;
import com.vmware.horizon.api.v2.catalog.AppVResourceInfo;
import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.api.v2.catalog.DesktoneApplicationResourceInfo;
import com.vmware.horizon.api.v2.catalog.DesktoneDesktopResourceInfo;
import com.vmware.horizon.api.v2.catalog.ExchangeConfigTypeInfo;
import com.vmware.horizon.api.v2.catalog.HostedMobileAppTypeInfo;
import com.vmware.horizon.api.v2.catalog.NativeAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.ReferredMobileAppTypeInfo;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;
import com.vmware.horizon.api.v2.catalog.Saml20AuthInfo;
import com.vmware.horizon.api.v2.catalog.ThinAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.VPNConfigTypeInfo;
import com.vmware.horizon.api.v2.catalog.ViewAppResourceInfo;
import com.vmware.horizon.api.v2.catalog.ViewPoolResourceInfo;
import com.vmware.horizon.api.v2.catalog.VvpImageTypeInfo;
import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;
import com.vmware.horizon.api.v2.catalog.WifiConfigTypeInfo;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;

import java.util.EnumSet;

import javax.annotation.Nonnull;

public enum ApplicationType {
    SAML11("SAML11", ResourceType.Saml11),
    SAML20("SAML20", ResourceType.Saml20),
    // Windows
    THINAPP("THINAPP", ResourceType.ThinApp), APPV("APPV", ResourceType.AppV),
    /**
     * The launch-rule string for APPBLAST is "BROWSER", not the constant's own name.
     */
    APPBLAST("BROWSER", ResourceType.AppBlast),
    /**
     * VIEW and VIEWAPP share launch-rule "VIEW", as XENAPP and XENAPPDELIVERYGROUP share "XENAPP";
     * they differ only in resourceType.
     */
    VIEW("VIEW", ResourceType.ViewPool), VIEWAPP( "VIEW", ResourceType.ViewApp),
    XENAPP("XENAPP", ResourceType.XenApp), XENAPPDELIVERYGROUP("XENAPP", ResourceType.XenAppDeliveryGroup),
    @Deprecated REFERRED_MOBILE("REFERRED_MOBILE", ResourceType.ReferredMobile),
    @Deprecated HOSTED_MOBILE("HOSTED_MOBILE", ResourceType.HostedMobile),
    @Deprecated VVP_IMAGE("VVP_IMAGE", ResourceType.VvpImage),
    /**
     * From here on, each launch-rule string is taken from ResourceType's name() for the matching
     * constant rather than written out.
     */
    WSFed12(ResourceType.WSFed12.name(), ResourceType.WSFed12),
    EXCHANGE_CONFIG(ResourceType.ExchangeConfig.name(), ResourceType.ExchangeConfig),
    VPN_CONFIG(ResourceType.VPNConfig.name(), ResourceType.VPNConfig),
    WIFI_CONFIG(ResourceType.WifiConfig.name(), ResourceType.WifiConfig),
    // Open Web
    WEBAPPLINK(ResourceType.WebAppLink.name(), ResourceType.WebAppLink),
    // Windows
    DESKTONEDESKTOP(ResourceType.DesktoneDesktop.name(), ResourceType.DesktoneDesktop),
    DESKTONEAPPLICATION(ResourceType.DesktoneApplication.name(), ResourceType.DesktoneApplication),
    // Native
    NATIVEAPP(ResourceType.NativeApp.name(), ResourceType.NativeApp),
    ANYAPP(ResourceType.AnyApp.name(), ResourceType.AnyApp)
    ;

    /**
     * Not unique across constants, so it cannot be used to find a single constant.
     */
    @Nonnull
    public final String launchRuleType;

    /**
     * Every constant shown has a different ResourceType, so the ResourceType lookup matches at
     * most one constant.
     */
    @Nonnull
    public final ResourceType resourceType;


    /**
     * Takes the {@code rType} String value and gets the corresponding {@link ApplicationType}. This
     * method throws an {@link IllegalArgumentException} if an enum is not found matching the value
     * of {@code rType}.
     */
    public final static ApplicationType getApplicationType(@Nonnull final String rType) {
        // A null string fails here with NullPointerException before any conversion.
        Preconditions.checkNotNull(rType);
        // Conversion to ResourceType is left to ResourceType.getResourceType; the result then goes
        // through the ResourceType overload.
        final ResourceType type = ResourceType.getResourceType(rType);
        return getApplicationType(type);
    }

    /**
     * Takes the {@code rType} {@link ResourceType} value and returns the corresponding {@link ApplicationType}.
     * This method throws an {@link IllegalArgumentException} if an enum is not found matching the value of {@code rType}.
     */
    public final static ApplicationType getApplicationType(@Nonnull final ResourceType rType) {
        Preconditions.checkNotNull(rType);
        // Scans in declaration order and returns the first constant whose resourceType equals
        // rType; for example, ResourceType.ViewApp returns VIEWAPP, even though VIEW has the same
        // launch-rule string.
        for (final ApplicationType curr : ApplicationType.values()) {
            if (curr.resourceType.equals(rType)) {
                return curr;
            }
        }
        // Reached only when no constant carries rType; the message uses the type's string value.
        throw new IllegalArgumentException("No ApplicationType defined with value = " + rType.getStringValue());
    }

    /**
     * Classifies an AuthInfo by testing instanceof in the order written, and the first branch that
     * matches wins. If one listed class extended a class listed earlier, the earlier branch would
     * take it. No branch returns APPBLAST.
     */
    public static final ApplicationType getApplicationType(@Nonnull final AuthInfo authInfo){
        // Null input throws NullPointerException instead of falling through to the unmatched case.
        Preconditions.checkNotNull(authInfo);
        if (authInfo instanceof Saml11AuthInfo){
            return SAML11;
        }else  if (authInfo instanceof Saml20AuthInfo) {
            return SAML20;
        }else if (authInfo instanceof ThinAppResourceInfo){
            return THINAPP;
        }else if(authInfo instanceof AppVResourceInfo){
            return APPV;
        }else if(authInfo instanceof ViewPoolResourceInfo){
            return VIEW;
        }else if(authInfo instanceof ViewAppResourceInfo){
            return VIEWAPP;
        }else if(authInfo instanceof XenAppResourceInfo){
            return XENAPP;
        }else if(authInfo instanceof XenAppDeliveryGroupResourceInfo){
            return XENAPPDELIVERYGROUP;
        }else if(authInfo instanceof ReferredMobileAppTypeInfo){
            return REFERRED_MOBILE;
        }else if(authInfo instanceof HostedMobileAppTypeInfo){
            return HOSTED_MOBILE;
        }else if(authInfo instanceof VvpImageTypeInfo){
            return VVP_IMAGE;
        }else if(authInfo instanceof WSFed12ResourceInfo){
            return WSFed12;
        }else if(authInfo instanceof ExchangeConfigTypeInfo){
            return EXCHANGE_CONFIG;
        }else if(authInfo instanceof VPNConfigTypeInfo){
            return VPN_CONFIG;
        }else if(authInfo instanceof WifiConfigTypeInfo){
            return WIFI_CONFIG;
        }else if(authInfo instanceof WebAppLinkInfo){
            return WEBAPPLINK;
        }else if(authInfo instanceof DesktoneDesktopResourceInfo){
            return DESKTONEDESKTOP;
        }else if(authInfo instanceof DesktoneApplicationResourceInfo){
            return DESKTONEAPPLICATION;
        }else if(authInfo instanceof NativeAppResourceInfo){
            return NATIVEAPP;
        }else if(authInfo instanceof AnyAppAuthInfo){
            return ANYAPP;
        }else {
            // An unmatched subtype throws a plain RuntimeException, unlike the
            // IllegalArgumentException thrown by the other overloads.
            throw new RuntimeException("Not implemented.");
        }
    }

    /**
     * Groups are fixed lists: a constant belongs to a group only if named in it, and VIEWAPP, for
     * instance, is in none of these four sets.
     */
    @Deprecated
    public static final EnumSet<ApplicationType> WEB = EnumSet.of(SAML11, SAML20, WSFed12, WEBAPPLINK, ANYAPP);

    /**
     * Holds the two SAML variants, also both present in WEB.
     */
    public static final EnumSet<ApplicationType> SAML = EnumSet.of(SAML11, SAML20);

    /**
     * Holds APPBLAST and VIEW only.
     */
    public static final EnumSet<ApplicationType> DESKTOP = EnumSet.of(APPBLAST, VIEW);

    /**
     * Holds THINAPP, APPV and both XenApp constants.
     */
    public static final EnumSet<ApplicationType> NATIVE = EnumSet.of(THINAPP, APPV, XENAPP, XENAPPDELIVERYGROUP);

    /**
     * Enum constants are created before the static sets above are initialized, so this constructor
     * must not read WEB, SAML, DESKTOP or NATIVE, which are still null at that point.
     */
    ApplicationType(String launchRuleType, ResourceType resourceType) {
        this.launchRuleType = launchRuleType;
        this.resourceType = resourceType;
    }
}
