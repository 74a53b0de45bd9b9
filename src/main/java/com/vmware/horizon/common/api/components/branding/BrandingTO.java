/*
 * Holds one set of branding settings as a mutable transfer object: each value is stored by its own
 * setter and read back by its own getter, with no checks, defaults or conversions in between. The
 * getters marked @Override give the BrandingProvider view, so code that only reads branding can
 * take this object through that interface while the code that builds it uses the setters. Values
 * cover web, mobile, mobile catalog, login, MFA, app icon, toolbar and desktop settings. Nothing
 * links one value to another, so a caller must set every value it later expects to read.
 */
package com.vmware.horizon.common.api.components.branding;

import com.vmware.horizon.common.api.components.branding.desktop.DesktopBrandingOptions;

public class BrandingTO implements BrandingProvider {

   /**
    * Every String, Integer and Boolean field below starts as null until its setter runs, so a null
    * read means the value was never assigned or was set to null. A caller that unboxes a flag, as
    * in if (to.isWebPatternEnabled()), gets a NullPointerException when it is null.
    */
   private String companyName;
   private String productName;
   private String webBackgroundColor;
   private String webFontColor;
   private Integer orgLoginLogoId;
   private Integer webOrgLogoId;
   private Integer webFavIconId;
   private Integer webBackgroundImageId;
   private Boolean isWebBackgroundImageEnabled;
   private Boolean isFirstTimeUserTourEnabled;
   private Boolean isWebPatternEnabled;
   private Boolean isWebHighlightOverlayEnabled;
   private String webTextEffectName;
   private Boolean useNewLoginLayout;

   // Mobile specific elements
   private Integer mobileOrgLogoId;
   private String mobileEULA;
   private Integer mobileWebClipId;
   private String mobileWebClipTitle;
   private String mobileBackgroundColor;
   private String mobileTitleColor;
   private String mobileTitleBarColor;
   private String mobileFontColor;
   private Boolean isMobilePatternEnabled;
   private String mobileTextEffectName;

   private String mobileCatalogBackgroundColor;
   private String mobileCatalogTitleBarColor;
   private String mobileCatalogTitleColor;
   private Boolean isMobileCatalogPatternEnabled;

   private Boolean isLauncherBrandingEnabled;

   private String loginBackgroundColor;
   private String loginMastHeadColor;
   private String loginTitleColor;
   private String loginBtnBackgroundColor;
   private String loginBtnForegroundColor;
   private Boolean isLoginBackgroundPatternEnabled;
   private Boolean isLoginMastHeadPatternEnabled;
   private Boolean isLoginHighlightOverlayEnabled;
   private Integer loginBackgroundImageId;
   private String loginBoxBackgroundColor;

   /**
    * Unlike the boxed flags, these three are primitive booleans, so they start as false and can
    * never be null.
    */
   private boolean isCustomized;
   private boolean isLoginLogoCustomized;
   private boolean isBrandNameCustomized;

   private Integer mfaIconImageId;
   private Integer mfaLogoImageId;
   private String appIconBackgroundColor;
   /**
    * No range is enforced here: any Integer the setter receives, including null or a negative
    * number, is returned unchanged by the getter.
    */
   private Integer appIconBackgroundTransparency;

   /**
    * Nested desktop settings kept by reference. The setter stores the object it is given and the
    * getter hands that same object back, so later changes to it show through this transfer object.
    */
   private DesktopBrandingOptions desktopBrandingOptions;
   /**
    * Like appIconBackgroundTransparency, accepted without any range check.
    */
   private Integer toolbarTransparency;
   private String iconPrimaryColor;

   @Override
   public String getCompanyName() {
      return companyName;
   }

   public void setCompanyName(String companyName) {
      this.companyName = companyName;
   }

   @Override
   public String getProductName() {
      return productName;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   @Override
   public String getWebBackgroundColor() {
      return webBackgroundColor;
   }

   public void setWebBackgroundColor(String webBackgroundColor) {
      this.webBackgroundColor = webBackgroundColor;
   }

   @Override
   public String getWebFontColor() {
      return webFontColor;
   }

   public void setWebFontColor(String webFontColor) {
      this.webFontColor = webFontColor;
   }

   @Override
   public Integer getOrgLoginLogoId() {
      return orgLoginLogoId;
   }

   public void setOrgLoginLogoId(Integer orgLoginLogoId) {
      this.orgLoginLogoId = orgLoginLogoId;
   }

   @Override
   public Integer getWebOrgLogoId() {
      return webOrgLogoId;
   }

   public void setWebOrgLogoId(Integer webOrgLogoId) {
      this.webOrgLogoId = webOrgLogoId;
   }

   @Override
   public Integer getWebFavIconId() {
      return webFavIconId;
   }

   public void setWebFavIconId(Integer webFavIconId) {
      this.webFavIconId = webFavIconId;
   }

   @Override
   public Integer getWebBackgroundImageId() {
      return webBackgroundImageId;
   }

   public void setWebBackgroundImageId(Integer webBackgroundImageId) {
      this.webBackgroundImageId = webBackgroundImageId;
   }

   @Override
   public Boolean isWebBackgroundImageEnabled() {
      return isWebBackgroundImageEnabled;
   }

   /**
    * The setter drops the is prefix of the field name and pairs with the
    * isWebBackgroundImageEnabled getter above.
    */
   public void setWebBackgroundImageEnabled(Boolean isWebBackgroundImageEnabled) {
      this.isWebBackgroundImageEnabled = isWebBackgroundImageEnabled;
   }

   /**
    * Its setter, setFirstTimeUserTourEnabled, appears further down, after the text effect
    * accessors, not next to this getter.
    */
   @Override
   public Boolean isFirstTimeUserTourEnabled() {
      return isFirstTimeUserTourEnabled;
   }

   @Override
   public Boolean isWebPatternEnabled() {
      return isWebPatternEnabled;
   }

   public void setWebPatternEnabled(Boolean isWebPatternEnabled) {
      this.isWebPatternEnabled = isWebPatternEnabled;
   }

   @Override
   public Boolean isWebHighlightOverlayEnabled() {
      return isWebHighlightOverlayEnabled;
   }

   public void setWebHighlightOverlayEnabled(Boolean isWebHighlightOverlayEnabled) {
      this.isWebHighlightOverlayEnabled = isWebHighlightOverlayEnabled;
   }

   @Override
   public String getWebTextEffectName() {
      return webTextEffectName;
   }

   public void setWebTextEffectName(String webTextEffectName) {
      this.webTextEffectName = webTextEffectName;
   }

   /**
    * This writes the field read by isFirstTimeUserTourEnabled(). It is the only setter that is not
    * placed right after its getter.
    */
   public void setFirstTimeUserTourEnabled(Boolean isFirstTimeUserTourEnabled) {
      this.isFirstTimeUserTourEnabled = isFirstTimeUserTourEnabled;
   }

   @Override
   public Integer getMobileOrgLogoId() {
      return mobileOrgLogoId;
   }

   public void setMobileOrgLogoId(Integer mobileOrgLogoId) {
      this.mobileOrgLogoId = mobileOrgLogoId;
   }

   @Override
   public String getMobileEULA() {
      return mobileEULA;
   }

   public void setMobileEULA(String mobileEULA) {
      this.mobileEULA = mobileEULA;
   }

   @Override
   public Integer getMobileWebClipId() {
      return mobileWebClipId;
   }

   public void setMobileWebClipId(Integer mobileWebClipId) {
      this.mobileWebClipId = mobileWebClipId;
   }

   @Override
   public String getMobileWebClipTitle() {
      return mobileWebClipTitle;
   }

   public void setMobileWebClipTitle(String mobileWebClipTitle) {
      this.mobileWebClipTitle = mobileWebClipTitle;
   }

   public boolean isCustomized() {
      return isCustomized;
   }

   /**
    * It takes a primitive, so isCustomized cannot be cleared back to null. The field keeps
    * whatever the caller last passed.
    */
   public void setCustomized(boolean isCustomized) {
      this.isCustomized = isCustomized;
   }

   @Override
   public String getMobileBackgroundColor() {
      return mobileBackgroundColor;
   }

   public void setMobileBackgroundColor(String mobileBackgroundColor) {
      this.mobileBackgroundColor = mobileBackgroundColor;
   }

   @Override
   public String getMobileTitleColor() {
      return mobileTitleColor;
   }

   public void setMobileTitleColor(String mobileTitleColor) {
      this.mobileTitleColor = mobileTitleColor;
   }

   @Override
   public String getMobileTitleBarColor() {
      return mobileTitleBarColor;
   }

   public void setMobileTitleBarColor(String mobileTitleBarColor) {
      this.mobileTitleBarColor = mobileTitleBarColor;
   }

   @Override
   public String getMobileFontColor() {
      return mobileFontColor;
   }

   public void setMobileFontColor(String mobileFontColor) {
      this.mobileFontColor = mobileFontColor;
   }

   @Override
   public Boolean isMobilePatternEnabled() {
      return isMobilePatternEnabled;
   }

   /**
    * The parameter drops the is prefix, but it still writes isMobilePatternEnabled, the field that
    * the getter above reads.
    */
   public void setMobilePatternEnabled(
            Boolean mobilePatternEnabled) {
      this.isMobilePatternEnabled = mobilePatternEnabled;
   }

   @Override
   public String getMobileTextEffectName() {
      return mobileTextEffectName;
   }

   public void setMobileTextEffectName(String mobileTextEffectName) {
      this.mobileTextEffectName = mobileTextEffectName;
   }

   @Override
   public String getLoginTitleColor() {
      return loginTitleColor;
   }

   public void setLoginTitleColor(String loginTitleColor) {
      this.loginTitleColor = loginTitleColor;
   }

   @Override
   public String getLoginBtnBackgroundColor() {
      return loginBtnBackgroundColor;
   }

   public void setLoginBtnBackgroundColor(String loginBtnBackgroundColor) {
      this.loginBtnBackgroundColor = loginBtnBackgroundColor;
   }

   @Override
   public String getLoginBtnForegroundColor() {
      return loginBtnForegroundColor;
   }

   public void setLoginBtnForegroundColor(String loginBtnForegroundColor) {
      this.loginBtnForegroundColor = loginBtnForegroundColor;
   }

   @Override
   public String getLoginBoxBackgroundColor() {
      return loginBoxBackgroundColor;
   }

   public void setLoginBoxBackgroundColor(String loginBoxBackgroundColor) {
      this.loginBoxBackgroundColor = loginBoxBackgroundColor;
   }

   @Override
   public String getLoginMastHeadColor() {
      return loginMastHeadColor;
   }

   public void setLoginMastHeadColor(String loginMastHeadColor) {
      this.loginMastHeadColor = loginMastHeadColor;
   }

   @Override
   public String getLoginBackgroundColor() {
      return loginBackgroundColor;
   }

   public void setLoginBackgroundColor(String loginBackgroundColor) {
      this.loginBackgroundColor = loginBackgroundColor;
   }

   @Override
   public Boolean isLoginBackgroundPatternEnabled() {
      return isLoginBackgroundPatternEnabled;
   }

   public void setLoginBackgroundPatternEnabled(
            Boolean loginBackgroundPatternEnabled) {
      this.isLoginBackgroundPatternEnabled = loginBackgroundPatternEnabled;
   }

   @Override
   public Boolean isLoginMastHeadPatternEnabled() {
      return isLoginMastHeadPatternEnabled;
   }

   public void setLoginMastHeadPatternEnabled(
            Boolean loginMastHeadPatternEnabled) {
      this.isLoginMastHeadPatternEnabled = loginMastHeadPatternEnabled;
   }

   @Override
   public Boolean isLoginHighlightOverlayEnabled() {
      return isLoginHighlightOverlayEnabled;
   }

   public void setLoginHighlightOverlayEnabled(
            Boolean loginHighlightOverlayEnabled) {
      this.isLoginHighlightOverlayEnabled = loginHighlightOverlayEnabled;
   }

   @Override
   public Integer getLoginBackgroundImageId() {
      return loginBackgroundImageId;
   }

   public void setLoginBackgroundImageId(Integer loginBackgroundImageId) {
      this.loginBackgroundImageId = loginBackgroundImageId;
   }

   @Override
   public String getMobileCatalogBackgroundColor() {
      return mobileCatalogBackgroundColor;
   }

   public void setMobileCatalogBackgroundColor(
            String mobileCatalogBackgroundColor) {
      this.mobileCatalogBackgroundColor = mobileCatalogBackgroundColor;
   }

   @Override
   public String getMobileCatalogTitleBarColor() {
      return mobileCatalogTitleBarColor;
   }

   public void setMobileCatalogTitleBarColor(String mobileCatalogTitleBarColor) {
      this.mobileCatalogTitleBarColor = mobileCatalogTitleBarColor;
   }

   @Override
   public String getMobileCatalogTitleColor() {
      return mobileCatalogTitleColor;
   }

   public void setMobileCatalogTitleColor(String mobileCatalogTitleColor) {
      this.mobileCatalogTitleColor = mobileCatalogTitleColor;
   }

   @Override
   public Boolean isMobileCatalogPatternEnabled() {
      return isMobileCatalogPatternEnabled;
   }

   /**
    * This writes isMobileCatalogPatternEnabled, which is the field that
    * isMobileCatalogPatternEnabled() returns. Its name does not mirror the getter's name, so look
    * here when pairing the two.
    */
   public void setShowCatalogPatternEnabled(Boolean showCatalogPattern) {
      this.isMobileCatalogPatternEnabled = showCatalogPattern;
   }

   /**
    * Reads isLauncherBrandingEnabled. The getter and its setter both carry a Use in their names
    * that the field lacks.
    */
   @Override
   public Boolean isUseLauncherBrandingEnabled() {
      return isLauncherBrandingEnabled;
   }


   /**
    * Stores the given Boolean as is, so passing null makes the getter above return null.
    */
   public void setUseLauncherBrandingEnabled(Boolean useLauncherBrandingEnabled) {
      this.isLauncherBrandingEnabled = useLauncherBrandingEnabled;
   }

   /**
    * Declared as Boolean but backed by a primitive field, so the result is autoboxed and is never
    * null. The setter takes a primitive boolean, so callers can only switch it between true and
    * false.
    */
   public Boolean isLoginLogoCustomized() {
      return isLoginLogoCustomized;
   }

   public void setLoginLogoCustomized(boolean loginLogoCustomized) {
      this.isLoginLogoCustomized = loginLogoCustomized;
   }

   /**
    * Like isCustomized, this returns the primitive field and so reads false until
    * setBrandNameCustomized(true) is called.
    */
   public boolean isBrandNameCustomized() {
      return isBrandNameCustomized;
   }

   public void setBrandNameCustomized(boolean isBrandNameCustomized) {
      this.isBrandNameCustomized = isBrandNameCustomized;
   }

   /**
    * Returns useNewLoginLayout, the only boxed flag whose field has no is prefix. It is still null
    * until the setter runs.
    */
   @Override
   public Boolean isUseNewLoginLayout() {
      return useNewLoginLayout;
   }

   public void setUseNewLoginLayout(Boolean useNewLoginLayout) {
      this.useNewLoginLayout = useNewLoginLayout;
   }

   @Override
   public Integer getMfaIconImageId() {
      return mfaIconImageId;
   }

   public void setMfaIconImageId(Integer mfaIconImageId) {
      this.mfaIconImageId = mfaIconImageId;
   }

   @Override
   public Integer getMfaLogoImageId() {
      return mfaLogoImageId;
   }

   public void setMfaLogoImageId(Integer mfaLogoImageId) {
      this.mfaLogoImageId = mfaLogoImageId;
   }

   @Override
   public String getAppIconBackgroundColor() {
      return appIconBackgroundColor;
   }

   public void setAppIconBackgroundColor(String appIconBackgroundColor) {
      this.appIconBackgroundColor = appIconBackgroundColor;
   }

   /**
    * Its setter, setAppIconBackgroundTransparency, comes after the icon primary color accessors.
    */
   @Override
   public Integer getAppIconBackgroundTransparency() {
      return appIconBackgroundTransparency;
   }

   @Override
   public String getIconPrimaryColor()
   {
      return iconPrimaryColor;
   }

   public void setIconPrimaryColor(String iconPrimaryColor)
   {
      this.iconPrimaryColor = iconPrimaryColor;
   }

   /**
    * This pairs with getAppIconBackgroundTransparency() above. It stores the value as given, with
    * no clamping.
    */
   public void setAppIconBackgroundTransparency(
      Integer appIconBackgroundTransparency) {
      this.appIconBackgroundTransparency = appIconBackgroundTransparency;
   }

   /**
    * Returns the same DesktopBrandingOptions instance that was last stored, or null if the setter
    * was never called.
    */
   @Override
   public DesktopBrandingOptions getDesktopBrandingOptions() {
      return desktopBrandingOptions;
   }

   public void setDesktopBrandingOptions(
      DesktopBrandingOptions desktopBrandingOptions) {
      this.desktopBrandingOptions = desktopBrandingOptions;
   }

   /**
    * Returns the Integer exactly as last set, or null if it was never set.
    */
   @Override
   public Integer getToolbarTransparency() {
      return toolbarTransparency;
   }

   public void setToolbarTransparency(Integer toolbarTransparency) {
      this.toolbarTransparency = toolbarTransparency;
   }
}
