/*
 * Media wrapper for a catalog item's license data, with the owning catalog item's URI kept as a
 * link. The license transfer object's fields are flattened into the same JSON object instead of
 * being nested.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.catalog.model.CatalogItemLicenseTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class that is used to maintain 'license' related data associated with a catalog item.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CatalogItemLicense extends AbstractMediaType
{
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.license+json";

   /**
    * Relation name under which the catalog item URI is stored in the link set that
    * AbstractMediaType manages.
    */
   private static final String REL_CATALOG_ITEM = "hw-catalogitem";

   /**
    * Unwrapped, so the transfer object's properties appear at the top level of this JSON object.
    */
   @JsonUnwrapped
   private CatalogItemLicenseTO catalogItemLicenseTO;

   private CatalogItemLicense()
   {
   }

   public CatalogItemLicense(CatalogItemLicenseTO catalogItemLicenseTO)
   {
      this.catalogItemLicenseTO = catalogItemLicenseTO;
   }

   public CatalogItemLicenseTO getCatalogItemLicenseTO()
   {
      return catalogItemLicenseTO;
   }

   /**
    * Adds a link under "hw-catalogitem"; the getter reads it back from the links rather than from
    * a field.
    */
   public void setCatalogItemUri(URI catalogItemUri)
   {
      this.addLink(REL_CATALOG_ITEM, new Link(catalogItemUri));
   }

   /**
    * Ignored by Jackson so the URI is written only as a link, not also as a separate property.
    */
   @JsonIgnore
   public URI getCatalogItemUri()
   {
      return this.getUri(REL_CATALOG_ITEM);
   }
}
