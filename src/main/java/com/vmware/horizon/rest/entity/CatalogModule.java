/*
 * Extends Resource with the name of a provisioning adapter, set either through the public
 * constructor or the setter.
 */
package com.vmware.horizon.rest.entity;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents a Catalog module.
 */
@XmlRootElement
public class CatalogModule extends Resource
{
   private String provisioningAdapter;
   
   /**
    * Leaves provisioningAdapter and all inherited fields unset.
    */
   protected CatalogModule()
   {
   }
   
   public CatalogModule(UUID id, String name, String description, String href, String provisioningAdapter)
   {
      // The last Resource argument is always passed as false for catalog modules.
      super(id, name, description, href, false);
      this.provisioningAdapter = provisioningAdapter;
   }

   public String getProvisioningAdapter()
   {
      return provisioningAdapter;
   }

   public void setProvisioningAdapter(String provisioningAdapter)
   {
      this.provisioningAdapter = provisioningAdapter;
   }
}
