/*
 * Bulk search request naming the catalog items to fetch and, optionally, extra dynamic attributes
 * to include. Both lists are fixed by the public constructor; the private one serves
 * unmarshalling.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class to provide bulk search criteria that includes catalogitem ids and attributes to be displayed.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSearchCriteria extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.search.bulk+json";
   private List<UUID> catalogItemIds;
   private List<DynamicAttribute> includeAttributes;

   private BulkSearchCriteria()
   {
   }

   /**
    * The annotations document that the id list is expected and the attributes may be null. Neither
    * is checked here, and both lists are stored by reference.
    */
   public BulkSearchCriteria(@Nonnull List<UUID> catalogItemIdList, @Nullable List<DynamicAttribute> attributes)
   {
      // Chains to the private constructor, which does nothing, so the fields are set only by the
      // following assignments.
      this();
      this.catalogItemIds = catalogItemIdList;
      this.includeAttributes = attributes;
   }

   public List<UUID> getCatalogItemIds()
   {
      return catalogItemIds;
   }

   public List<DynamicAttribute> getIncludeAttributes()
   {
      return includeAttributes;
   }
}
