/*
 * Describes a REST resource whose body is a set of named links to tenant-level endpoints. Each
 * link relation has a string constant. Each setter wraps a URI in a new Link and passes it to the
 * inherited addLink under that constant, and the matching getter reads it back through getUri with
 * the same constant. The getters carry @JsonIgnore, so Jackson does not write each URI as its own
 * JSON property. A caller fills in the URIs it wants to expose before the object is serialized.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root class for managing top-level tenant links - tenant management , airwatch
 * opt-in, etc.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantRoot extends AbstractMediaType {

   public TenantRoot() {
      super();
   }

   /**
    * Content type under which this tenant root representation is exchanged.
    */
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants+json";

   /**
    * Link relation names follow. Each one is the only key shared by a getter/setter pair below, so
    * changing a value changes the relation name clients see while keeping that pair in step.
    * Values are matched exactly as written.
    */
   public static final String HW_TENANT_MANAGEMENT = "hw-tenant-management";

   public static final String HW_TENANT_ME_MANAGEMENT = "hw-tenant-me-management";

   public static final String HW_TENANTS_SETTINGS = "hw-tenants-settings";

   public static final String HW_AIRWATCH_OPT_IN = "hw-airwatch-opt-in";

   public static final String HW_AIRWATCH_OPT_IN_CONFIG = "hw-airwatch-opt-in-config";

   public static final String HW_AUTO_DISCOVERY_DOMAINS = "hw-auto-discovery-domains";

   public static final String HW_TENANT_NAME_RESERVATION = "hw-tenant-name-reservation";

   public static final String HW_PASSWORD_POLICY = "hw-passwordpolicy";

   public static final String HW_OKTA_CONFIG = "hw-okta-config";

   public static final String HW_PRE_HIRE_USER_APP_ASSOCIATION = "hw-prehireuser-app-association";

   public static final String HW_EXTERNAL_ID = "hw-tenant-external-id";

   @JsonIgnore
   public URI getTenantManagementUri() {
      return getUri(HW_TENANT_MANAGEMENT);
   }

   /**
    * Builds a fresh Link around the given URI and registers it under the tenant-management
    * relation. getTenantManagementUri reads it back through the same key. The other setters below
    * repeat this pattern with their own constants.
    */
   public void setTenantManagementUri(URI uri) {
      addLink(HW_TENANT_MANAGEMENT, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantMeManagementUri() {
      return getUri(HW_TENANT_ME_MANAGEMENT);
   }

   public void setTenantMeManagementUri(URI uri) {
      addLink(HW_TENANT_ME_MANAGEMENT, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantsSettingsUri() {
      return getUri(HW_TENANTS_SETTINGS);
   }

   public void setTenantsSettingsUri(URI uri) {
      addLink(HW_TENANTS_SETTINGS, new Link(uri));
   }

   @JsonIgnore
   public URI getAirWatchOptInUri() {
      return getUri(HW_AIRWATCH_OPT_IN);
   }

   public void setAirWatchOptInUri(URI uri) {
      addLink(HW_AIRWATCH_OPT_IN, new Link(uri));
   }

   @JsonIgnore
   public URI getAirWatchOptInConfigUri() {
      return getUri(HW_AIRWATCH_OPT_IN_CONFIG);
   }

   public void setAirWatchOptInConfigUri(URI uri) {
      addLink(HW_AIRWATCH_OPT_IN_CONFIG, new Link(uri));
   }

   @JsonIgnore
   public URI getAirWatchAutoDiscoveryUri() {
      return getUri(HW_AUTO_DISCOVERY_DOMAINS);
   }

   public void setAirWatchAutoDiscoveryUri(URI uri) {
      addLink(HW_AUTO_DISCOVERY_DOMAINS, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantNameReservationUri() {
      return getUri(HW_TENANT_NAME_RESERVATION);
   }

   public void setTenantNameReservationUri(URI uri) {
      addLink(HW_TENANT_NAME_RESERVATION, new Link(uri));
   }

   @JsonIgnore
   public URI getPasswordPolicyUri() {
      return getUri(HW_PASSWORD_POLICY);
   }

   public void setPasswordPolicyUri(URI uri) {
      addLink(HW_PASSWORD_POLICY, new Link(uri));
   }   

   @JsonIgnore
   public URI getOktaConfigUri() {
      return getUri(HW_OKTA_CONFIG);
   }

   public void setOktaConfigUri(URI uri) {
      addLink(HW_OKTA_CONFIG, new Link(uri));
   }   
   
   /**
    * Like the getters above, this one is hidden from Jackson and looks the URI up by its relation
    * constant. If that link was never set, the result is whatever getUri gives for a missing
    * relation.
    */
   @JsonIgnore
   public URI getPreHireUserAppAssociationUri(){
		return getUri(HW_PRE_HIRE_USER_APP_ASSOCIATION);
   }

   public void setPreHireUserAppAssociationUri(URI uri) {
		addLink(HW_PRE_HIRE_USER_APP_ASSOCIATION, new Link(uri));
   }

   @JsonIgnore
   public URI getExternalIdUri(){
		return getUri(HW_EXTERNAL_ID);
   }

   public void setExternalIdUri(URI uri) {
		addLink(HW_EXTERNAL_ID, new Link(uri));
   }

}
