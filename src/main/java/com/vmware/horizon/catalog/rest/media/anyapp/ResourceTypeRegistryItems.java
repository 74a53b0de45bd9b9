/*
 * Listing media that wraps a list of resource type registry items under its own list content type.
 */
package com.vmware.horizon.catalog.rest.media.anyapp;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceTypeRegistryItems extends AbstractListingMedia<ResourceTypeRegistryItem> {

   public static final String MEDIA_TYPE_NAME =
      "application/vnd.vmware.horizon.manager.catalog.resourcetype.registryitems.list+json";

   /**
    * Private, so outside code must use the list constructor below.
    */
   private ResourceTypeRegistryItems() {
   }

   /**
    * Chains to the private constructor first, then passes the given list to the inherited
    * setItems.
    */
   public ResourceTypeRegistryItems(List<ResourceTypeRegistryItem> items) {
      this();
      setItems(items);
   }
}
