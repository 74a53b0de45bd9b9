package com.vmware.horizon.restapi.manager.media.orgnetwork;

import com.vmware.horizon.catalog.rest.media.view.ViewPodAccessURL;
import com.vmware.horizon.catalog.rest.media.xenapp.XenFarmAccessURL;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * This provides the properties to isolated Org networks
 *
 * <pre>
 *   {
 *   'name': 'String',
 *   'uuid': 'String',
 *   'description': 'String',
 *   'ipAddressRanges': 'String'
 *   'defaultNetwork': 'boolean'
 *   }
 * </pre>
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OrgNetwork extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.orgnetwork+json";

   @NotBlank(message = "manageOrgNetworks.name.required")
   private String name;
   @NotBlank(message = "manageOrgNetworks.ipAddressRange.required")
   private String ipAddressRanges;
   private UUID uuid;
   @Length(max = 255, message = "manageOrgNetworks.description.size")
   private String description;
   private boolean defaultNetwork;
   @Valid
   private List<ViewPodAccessURL> viewPodAccessURLs;
   private List<XenFarmAccessURL> xenFarmAccessURLs;

   /**
    * Prevent instantiation.
    */
   private OrgNetwork() {
      super();
   }

   /**
    * Construct an OrgNetwork with the given properties.
    *
    * @param uuid the unique identifier of the Org Network within the given vertical site.
    * @param name the name of the network.
    * @param description the user generated description of the network.
    * @param ipAddressRanges the ranges of IP addresses used by the network.
    * @param defaultMethod the boolean value determining if this the default method to use during a
    * provisioning flow
    */
   public OrgNetwork(UUID uuid, String name, String description, String ipAddressRanges,
         boolean defaultMethod) {
      this();
      this.uuid = uuid;
      this.name = name;
      this.description = description;
      this.ipAddressRanges = ipAddressRanges;
      this.defaultNetwork = defaultMethod;
   }

   /**
    * Gets the name of the network
    *
    * @return the network name
    */
   @Nonnull
   public String getName() {
      return name;
   }

   /**
    * Sets the name of the network.
    *
    * @param name The network name.
    */
   public void setName(@Nonnull String name) {
      this.name = name;
   }

   /**
    * Gets the user specified description of the network.
    *
    * @return the description
    */
   @Nullable
   public String getDescription() {
      return description;
   }

   /**
    * Sets the user specified description of the network.
    *
    * @param description The description.
    */
   public void setDescription(@Nullable String description) {
      this.description = description;
   }

   /**
    * Returns a comma separated list of the network ip address ranges and subnets.
    *
    * @return the ip address ranges.
    */
   @Nonnull
   public String getIpAddressRanges() {
      return ipAddressRanges;
   }

   /**
    * Sets a comma separated list of IP address ranges and subnets used by the network.
    *
    * @param ipAddressRanges the IP addresses
    */
   public void setIpAddressRanges(@Nonnull String ipAddressRanges) {
      this.ipAddressRanges = ipAddressRanges;
   }

   /**
    * Gets the uuid of the specified Org Network.
    *
    * @return the UUID of the Org network.
    */
   @Nonnull
   public UUID getUuid() {
      return uuid;
   }

   /**
    * Sets the uuid of the specified Org Network.
    *
    * @param uuid The UUID of the network.
    */
   public void setUuid(@Nonnull UUID uuid) {
      this.uuid = uuid;
   }

   /**
    * Gets the boolean value to verify if default network to use during provisioning.
    *
    * @return the boolean value
    */
   public boolean isDefaultNetwork() {
      return defaultNetwork;
   }

   /**
    * Sets the boolean value to set default network during provisioning flow.
    *
    * @param defaultNetwork whether this is the default network
    */
   public void setDefaultNetwork(boolean defaultNetwork) {
      this.defaultNetwork = defaultNetwork;
   }

   /**
    * Set a list of View Pod access points for an OrgNetwork
    *
    * @param viewPodAccessURLs the list of View Pod access points
    */
   public void setViewPodAccessURLs(List<ViewPodAccessURL> viewPodAccessURLs) {
      this.viewPodAccessURLs = viewPodAccessURLs;
   }

   /**
    * Get a list of View Pod access points for an OrgNetwork
    *
    * @return the list of View Pod access points for the OrgNetwork
    */
   public List<ViewPodAccessURL> getViewPodAccessURLs() {
      return viewPodAccessURLs;
   }

   /**
    * Set the list of XenFarm access points for an OrgNetwork.
    *
    * @param xenFarmAccessURLs the list of XenFarm access points
    */
   public void setXenFarmAccessURLs(List<XenFarmAccessURL> xenFarmAccessURLs) {
      this.xenFarmAccessURLs = xenFarmAccessURLs;
   }

   /**
    * Get the list of XenFarm access points for an OrgNetwork.
    *
    * @return the list of XenFarm access points for the OrgNetwork
    */
   public List<XenFarmAccessURL> getXenFarmAccessURLs() {
      return xenFarmAccessURLs;
   }

}
