/*
 * Listing payload of polymorphic catalog items, with a separately settable total size. Items are
 * stored through the inherited setItems and can be appended with addAll.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemList extends AbstractListingMedia<AbstractCatalogItem>
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.item.list+json";

   /**
    * Set independently of the items; it is not derived from the list's length here.
    */
   private int totalSize;

   protected CatalogItemList()
   {
      super();
   }

   /**
    * A null list is accepted and handed to setItems.
    */
   public CatalogItemList(@Nullable List<AbstractCatalogItem> catalogItems)
   {
      setItems(catalogItems);
   }

   public int getTotalSize()
   {
      return totalSize;
   }

   public void setTotalSize(int size)
   {
      this.totalSize = size;
   }

   /**
    * If the inherited items list already exists, the new entries are appended to it. Otherwise the
    * given list is installed with setItems. The parameter is a raw List, so element types are not
    * checked at compile time.
    */
   public void addAll(List resourceList)
   {
      if (this.items != null)
      {
         this.items.addAll(resourceList);
      }
      else
      {
         this.setItems(resourceList);
      }
   }

}
