/*
 * Message describing one catalog item: its id, name, description, catalog type and item type, with
 * links to the item and its icon. The public constructor fills every field, and Bean Validation
 * marks each as required. The id must be non-null and the strings non-blank. The two URIs live
 * only in the inherited link set: setters add links under fixed relation names, and getters read
 * them back, hidden from direct JSON properties.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.NotBlank;

/**
 *
 * Class that is used to represent the generic catalog item message payload.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemMessage extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.message+json";

   /**
    * Relation names for the inherited links. Each setter and its getter must use the same relation
    * name, or the getter will not find the link.
    */
   private static final String REL_CATALOG_ITEM = "hw-catalogitem";

   private static final String REL_ICON = "hw-icon";

   /**
    * The annotation constrains only a validator's result. The constructor itself accepts null and
    * blank values.
    */
   @NotNull()
   private UUID catalogItemId;

   @NotBlank()
   private String catalogItemName;

   @NotBlank()
   private String catalogItemDescription;

   @NotBlank()
   private String catalogType;

   @NotBlank()
   private String catalogItemType;

   public CatalogItemMessage(UUID catalogItemId,
                             String catalogItemName,
                             String catalogItemDescription,
                             String catalogType,
                             String catalogItemType)
   {
      this.catalogItemId = catalogItemId;
      this.catalogItemName = catalogItemName;
      this.catalogItemDescription = catalogItemDescription;
      this.catalogType = catalogType;
      this.catalogItemType = catalogItemType;
   }

   /**
    * Private no-arg constructor used by unmarshalling. The class has no setters for the five data
    * fields.
    */
   private CatalogItemMessage()
   {
   }

   public UUID getCatalogItemId()
   {
      return catalogItemId;
   }

   public String getCatalogItemType()
   {
      return catalogItemType;
   }

   public String getCatalogItemName()
   {
      return catalogItemName;
   }

   public String getCatalogItemDescription()
   {
      return catalogItemDescription;
   }

   public String getCatalogType()
   {
      return catalogType;
   }

   /**
    * Excluded from JSON so the URI travels only inside the link set.
    */
   @JsonIgnore
   public URI getCatalogItemURI()
   {
      return this.getUri(REL_CATALOG_ITEM);
   }

   /**
    * Adds a link under "hw-catalogitem". What a second call does to the first link depends on
    * AbstractMediaType.addLink.
    */
   public void setCatalogItemURI(URI catalogItemURI)
   {
      this.addLink(REL_CATALOG_ITEM, new Link(catalogItemURI));
   }

   @JsonIgnore
   public URI getIconURI()
   {
      return this.getUri(REL_ICON);
   }

   /**
    * Stored under "hw-icon" and read back by getIconURI.
    */
   public void setIconURI(URI iconURI)
   {
      this.addLink(REL_ICON, new Link(iconURI));
   }


}
