/*
 * Describes a directory sync profile: its schedule, sync provider ID, safeguards, identity
 * collection, user filters and chosen sync connectors. It also carries hypermedia links for
 * running a sync and a dry run. Jackson builds instances through the six-argument @JsonCreator
 * constructor. Both public constructors assign every argument directly, so null arguments replace
 * the empty defaults set on the fields. Each link setter stores a URI in the inherited link set
 * under a relation constant, and the matching @JsonIgnore getter reads it back by the same
 * constant, so the URIs travel only as links.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.connector.management.model.syncprofile.IdentityCollection;
import com.vmware.horizon.connector.management.model.syncprofile.SyncSchedule;
import com.vmware.horizon.connector.model.Safeguards;
import com.vmware.horizon.connector.model.UserFilter;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the directory sync profile object.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DirectorySyncProfile extends AbstractMediaType {
   /**
    * Two content type names map to this one class; nothing in it changes the content built for
    * either name.
    */
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
         "connector.management.directory.sync.profile+json";

   /**
    * Variant media type name; the class holds no separate field or logic for it.
    */
   public static final String MEDIA_TYPE_NAME_WITH_GROUPS_FROM_DB = "application/vnd.vmware.horizon." +
         "manager.connector.management.directory.sync.profile.with.groups.from.db+json";

   /**
    * Link relation keys; setDirSyncUri and getDirSyncUri must use the same key, or the getter will
    * not find the stored link.
    */
   public static final String REL_SYNC = "hw-sync";
   public static final String REL_SYNC_DRY_RUN = "hw-sync-dry-run";

   /**
    * Empty defaults apply only when the private constructor is used; both public constructors
    * overwrite them.
    */
   private SyncSchedule syncSchedule = new SyncSchedule();
   private UUID syncProviderId;
   private Safeguards safeguards = new Safeguards();
   private IdentityCollection identityInfo = new IdentityCollection();
   /**
    * Starts as an empty mutable list, which the public constructors replace with their argument.
    */
   private List<UserFilter> userFilters = new ArrayList<>();
   /**
    * Has no default, so it is null unless the six-argument constructor supplies it.
    */
   private List<String> syncConnectors;

   /**
    * Private no-arg constructor for reflective creation; it keeps the field defaults and leaves
    * syncConnectors and syncProviderId null.
    */
   private DirectorySyncProfile() {
   }

   public DirectorySyncProfile(@JsonProperty("safeguards") Safeguards safeguards,
                               @JsonProperty("identityInfo") IdentityCollection identityInfo,
                               @JsonProperty("userFilters") List<UserFilter> userFilters,
                               @JsonProperty("syncSchedule") SyncSchedule syncSchedule,
                               @JsonProperty("syncProviderId") UUID syncProviderId) {
      this.safeguards = safeguards;
      this.userFilters = userFilters;
      this.syncSchedule = syncSchedule;
      this.syncProviderId = syncProviderId;
      this.identityInfo = identityInfo;
   }

   /**
    * Jackson's creator binds each JSON property by name. A property absent from the body arrives
    * as null, so a body without "userFilters" makes getUserFilters() return null, not an empty
    * list.
    */
   @JsonCreator
   public DirectorySyncProfile(@JsonProperty("safeguards") Safeguards safeguards,
                               @JsonProperty("identityInfo") IdentityCollection identityInfo,
                               @JsonProperty("userFilters") List<UserFilter> userFilters,
                               @JsonProperty("syncSchedule") SyncSchedule syncSchedule,
                               @JsonProperty("syncProviderId") UUID syncProviderId,
                               @JsonProperty("syncConnectors") List<String> syncConnectors) {
      this.safeguards = safeguards;
      this.userFilters = userFilters;
      this.syncSchedule = syncSchedule;
      this.syncProviderId = syncProviderId;
      this.identityInfo = identityInfo;
      this.syncConnectors = syncConnectors;
   }

   public SyncSchedule getSyncSchedule() {
      return syncSchedule;
   }

   public UUID getSyncProviderId() {
      return syncProviderId;
   }

   public Safeguards getSafeguards() {
      return safeguards;
   }

   /**
    * Returns the stored list reference itself, so changes made through it affect this profile.
    */
   public List<UserFilter> getUserFilters() {
      return userFilters;
   }

   public IdentityCollection getIdentityInfo() {
      return identityInfo;
   }

   public List<String> getSyncConnectors() {
      return syncConnectors;
   }

   /**
    * Stores the URI as a Link under REL_SYNC, where getDirSyncUri finds it.
    */
   public void setDirSyncUri(URI uri) {
      addLink(REL_SYNC, new Link(uri));
   }

   /**
    * Kept out of JSON so the URI appears only in the links, not also as its own property.
    */
   @JsonIgnore
   public URI getDirSyncUri() {
      return getUri(REL_SYNC);
   }

   /**
    * Stores the dry-run URI under REL_SYNC_DRY_RUN, the key that getDryRunUri reads.
    */
   public void setDryRunUri(URI uri) {
      addLink(REL_SYNC_DRY_RUN, new Link(uri));
   }

   /**
    * Hidden from JSON for the same reason as getDirSyncUri; the value comes from the link stored
    * under REL_SYNC_DRY_RUN.
    */
   @JsonIgnore
   public URI getDryRunUri() {
      return getUri(REL_SYNC_DRY_RUN);
   }
}
