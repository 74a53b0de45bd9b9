/*
 * A catalog entry bundles identity, versions, display text, a provisioning adapter name and an
 * AuthInfo that decides its ResourceType. Setting the AuthInfo recomputes the type through an
 * instanceof chain, and there is no other setter for the type. Jackson reads and writes fields,
 * not getters, and the JsonIgnore fields stay out of JSON. Bean validation checks the uuid, the
 * package version, the name and the description, and cascades into the AuthInfo. Equality and
 * hashing use only the uuid, the package version, the name and the product version.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.vmware.horizon.api.v2.catalog.validation.AdapterInstalled;
import com.vmware.horizon.api.v2.catalog.validation.group.Basic;
import com.vmware.horizon.api.v2.catalog.wsfed.WSFed12ResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;

import java.net.URL;
import java.util.Date;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.groups.Default;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Field visibility ANY with getter visibility NONE means JSON property names come from the field
 * names, such as isMandatory, and not from getters such as getIsMandatory.
 */
@JsonPropertyOrder({"className", "uuid", "name", "version", "description", "provisioningAdapter", "icon", "launchInfo"})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public final class Resource {
  // Static and fixed to this class's canonical name, and checked by setClassName rather than
  // stored per instance.
  private static final String className = Resource.class.getCanonicalName();
  @NotNull(message = "catalogitem.uuid.required")
  private UUID uuid;
  @NotBlank(message = "catalogitem.packageVersion.required")
  private String packageVersion;
  // Only name and description carry the Basic group, so validating with Basic alone checks just
  // those two. Fields with no groups fall under Default only.
  @NotBlank(message = "catalogitem.name.required", groups = {Basic.class, Default.class})
  @Size(max = 255, message = "catalogitem.name.invalid", groups = {Basic.class, Default.class})
  private String name;
  private String productVersion;
  @Size(max = 1024, message = "catalogitem.description.invalid", groups = {Basic.class, Default.class})
  private String description;
  @AdapterInstalled
  private String provisioningAdapter;
  @JsonIgnore
  private Integer provisioningAdapterId;
  // Cascades validation into whatever AuthInfo subtype is set.
  @Valid
  private AuthInfo authInfo;
  @JsonIgnore
  private UUID accessPolicySetUuid;
  // Has no setter and is derived only inside setAuthInfo.
  @JsonIgnore
  private ResourceType resourceType;
  private String icon;
  private boolean isMandatory;
  private ResourceConfiguration resourceConfiguration;
  @JsonIgnore
  private byte[] iconBytes;
  @JsonIgnore
  private Date createDate;
  @JsonIgnore
  private URL iconURL;

  public Resource() {
  }

  public Resource(String name, String description) {
    this.name = name;
    this.description = description;
  }

  // Stores nothing and only accepts the exact canonical name. Any other value, null included,
  // throws IllegalArgumentException, because equals(null) is false.
  public void setClassName(String className) {
    if (! Resource.className.equals(className)) {
      throw new IllegalArgumentException("Invalid class name: " + className);
    }
  }

  public String getClassName() {
    return Resource.className;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public UUID getAccessPolicySetUuid() {
    return accessPolicySetUuid;
  }

  public void setAccessPolicySetUuid(UUID accessPolicySetUuid) {
    this.accessPolicySetUuid = accessPolicySetUuid;
  }

  public String getPackageVersion() {
    return packageVersion;
  }

  public void setPackageVersion(String packageVersion) {
    this.packageVersion = packageVersion;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public AuthInfo getAuthInfo() {
    return authInfo;
  }

  public void setAuthInfo(AuthInfo authInfo) {
    // The field has to be assigned before the type is derived, because getTypeForAuthInfo reads
    // the field. If the subtype is unsupported, the RuntimeException comes after authInfo has
    // changed, and resourceType keeps its old value.
    this.authInfo = authInfo;
    this.resourceType = getTypeForAuthInfo();
  }

  public String getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  public String getProvisioningAdapter() {
    return provisioningAdapter;
  }

  public void setProvisioningAdapter(String provisioningAdapter) {
    this.provisioningAdapter = provisioningAdapter;
  }

  @JsonIgnore
  public byte[] getIconBytes() {
    return iconBytes;
  }

  @JsonIgnore
  public void setIconBytes(byte[] iconBytes) {
    this.iconBytes = iconBytes;
  }

  public ResourceConfiguration getResourceConfiguration() {
    return resourceConfiguration;
  }

  public void setResourceConfiguration(ResourceConfiguration resourceConfiguration) {
    this.resourceConfiguration = resourceConfiguration;
  }

  // isAssignableFrom accepts the stored object's class or any supertype of it. For example, asking
  // for AuthInfo.class always succeeds. An unset authInfo makes getAuthInfo().getClass() throw
  // NullPointerException.
  public <T extends AuthInfo> T getAuthInfoOfType(Class<T> clazz) {
    if (clazz.isAssignableFrom(getAuthInfo().getClass())) {
      // The cast is unchecked, but the isAssignableFrom test above makes it hold at runtime.
      return (T) getAuthInfo();
    } else {
      throw new IllegalArgumentException("Illegal type specified " + clazz + " when class if of type " + getAuthInfo().getClass());
    }
  }

  public ResourceType getResourceType() {
    return resourceType;
  }

  /**
   * The value of the resource type as shown to users, null when the type is not set.
   */
  public String getTypeDisplayValue() {
    return resourceType == null ? null : resourceType.getValue();
  }

  @Override
  public boolean equals(Object o) {
    // Only name, packageVersion, productVersion and uuid count. Two resources that differ only in
    // description, auth info or icon are equal.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Resource resource = (Resource) o;

    if (name != null? !name.equals(resource.name) : resource.name != null) return false;
    if (packageVersion != null? !packageVersion.equals(resource.packageVersion) : resource.packageVersion != null)
      return false;
    if (productVersion != null? !productVersion.equals(resource.productVersion) : resource.productVersion != null)
      return false;
    if (uuid != null? !uuid.equals(resource.uuid) : resource.uuid != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields as equals in a 31-based polynomial, with null as 0, so equal
    // objects hash alike.
    int result = uuid != null? uuid.hashCode() : 0;
    result = 31 * result + (packageVersion != null? packageVersion.hashCode() : 0);
    result = 31 * result + (name != null? name.hashCode() : 0);
    result = 31 * result + (productVersion != null? productVersion.hashCode() : 0);
    return result;
  }

  // The first matching instanceof wins, so a subclass of a listed type maps to that type's entry.
  // Null auth info gives a null type. DataModule and AppBlast are never returned here.
  private ResourceType getTypeForAuthInfo() {
    if (authInfo == null) {
      return null;
    }
    if (authInfo instanceof Saml11AuthInfo) {
      return ResourceType.Saml11;
    } else if (authInfo instanceof Saml20AuthInfo) {
      return ResourceType.Saml20;
    } else if (authInfo instanceof WSFed12ResourceInfo) {
      return ResourceType.WSFed12;
    } else if (authInfo instanceof ThinAppResourceInfo) {
      return ResourceType.ThinApp;
    } else if (authInfo instanceof AppVResourceInfo) {
      return ResourceType.AppV;
    } else if (authInfo instanceof ViewPoolResourceInfo) {
      return ResourceType.ViewPool;
    } else if (authInfo instanceof ViewAppResourceInfo) {
      return ResourceType.ViewApp;
    } else if (authInfo instanceof XenAppResourceInfo) {
      return ResourceType.XenApp;
    } else if (authInfo instanceof XenAppDeliveryGroupResourceInfo) {
      return ResourceType.XenAppDeliveryGroup;
    } else if (authInfo instanceof ReferredMobileAppTypeInfo) {
      return ResourceType.ReferredMobile;
    } else if (authInfo instanceof HostedMobileAppTypeInfo) {
      return ResourceType.HostedMobile;
    } else if (authInfo instanceof VvpImageTypeInfo) {
      return ResourceType.VvpImage;
    } else if (authInfo instanceof ExchangeConfigTypeInfo) {
      return ResourceType.ExchangeConfig;
    } else if (authInfo instanceof VPNConfigTypeInfo) {
      return ResourceType.VPNConfig;
    } else if (authInfo instanceof WifiConfigTypeInfo) {
      return ResourceType.WifiConfig;
    } else if (authInfo instanceof WebAppLinkInfo) {
      return ResourceType.WebAppLink;
    } else if(authInfo instanceof DesktoneDesktopResourceInfo) {
      return ResourceType.DesktoneDesktop;
    } else if (authInfo instanceof DesktoneApplicationResourceInfo) {
      return ResourceType.DesktoneApplication;
    } else if (authInfo instanceof NativeAppResourceInfo) {
      return ResourceType.NativeApp;
    } else if (authInfo instanceof AnyAppAuthInfo) {
      return ResourceType.AnyApp;
    }
    // Any AuthInfo subtype that is not listed above ends here.
    throw new RuntimeException(authInfo.getClass() + " - not supported resource type in horizon catalog");
  }

  public boolean getIsMandatory() {
    return isMandatory;
  }

  public void setIsMandatory(boolean isMandatory) {
    this.isMandatory = isMandatory;
  }
  
  public Date getCreateDate() {
    return createDate;
  }

  public void setCreateDate(Date createDate) {
    this.createDate = createDate;
  }

  public void setIconURL(URL iconURL) {
    this.iconURL = iconURL;
  }
  
  public URL getIconURL() {
    return iconURL;
  }

  public Integer getProvisioningAdapterId() {
    return provisioningAdapterId;
  }

  public void setProvisioningAdapterId(Integer provisioningAdapterId) {
    this.provisioningAdapterId = provisioningAdapterId;
  }
}
