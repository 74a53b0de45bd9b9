/*
 * Search request for entitled catalog items that combines an optional name substring, catalog type
 * groups, categories, activation states, a sort order, extra attribute names and catalog item ids.
 * Every field may be null and is set only through the constructor, since the class has no setters.
 * Nothing here applies the filters, so how null or empty values are treated depends on the code
 * that reads the criteria. The API descriptions state the matching rules: any of the types, states
 * and ids, and all of the categories.
 */
package com.vmware.horizon.entitlement.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

@ApiModel(description = "The entitlement search body object.")
public class EntitlementSearchCriteria {

   private String nameFilter;
   /**
    * Each group maps to one or more ResourceType values in CatalogTypeGroup, for example SAAS to
    * three, so choosing one group can cover several internal types.
    */
   private Set<CatalogTypeGroup> catalogTypes;
   private List<String> categories;
   private Set<ActivationState> activationStates;
   private SortOrder sortOrder;
   private List<String> includeAttributes;
   private List<String> catalogIds;

   /**
    * Leaves every criterion null, which is the same as passing null for all seven constructor
    * arguments.
    */
   private EntitlementSearchCriteria() { }

   /**
    * Collections are stored by reference and not copied, so later changes the caller makes to them
    * show up in the criteria.
    */
   public EntitlementSearchCriteria(@Nullable String nameFilter,
                                    @Nullable Set<CatalogTypeGroup> catalogTypes,
                                    @Nullable List<String> categories,
                                    @Nullable Set<ActivationState> activationStates,
                                    @Nullable SortOrder sortOrder,
                                    @Nullable List<String> includeAttributes,
                                    @Nullable List<String> catalogIds) {
      this.nameFilter = nameFilter;
      this.catalogTypes = catalogTypes;
      this.categories = categories;
      this.activationStates = activationStates;
      this.sortOrder = sortOrder;
      this.includeAttributes = includeAttributes;
      this.catalogIds = catalogIds;
   }

   @Nullable
   @ApiModelProperty(
         value = "Find only entitled catalog items that have this string in their name",
         example = "mywebapp"
   )
   public String getNameFilter() {
      return nameFilter;
   }

   @Nullable
   @ApiModelProperty(
         value = "Find the entitled catalog items that belong to ANY of the specified types",
         example = "[ \"SAAS\",\"WEBAPPLINK\",\"NATIVEAPP\" ]"
   )
   public Set<CatalogTypeGroup> getCatalogTypes() {
      return catalogTypes;
   }

   @Nullable
   @ApiModelProperty(
         value = "Find the entitled catalog items that belong to ALL of the specified categories",
         example = "[\"Developers\", \"New Hire\", \"Finance\"]"
   )
   public List<String> getCategories() {
      return categories;
   }

   @Nullable
   @ApiModelProperty(
         value = "Find the entitled catalog items that are in ANY of the specified activation states",
         example = "[ \"ACTIVATED\" ]"
   )
   public Set<ActivationState> getActivationStates() {
      return activationStates;
   }

   @Nullable
   @ApiModelProperty(
         value = "Order the results by either Alphabetical order of catalog item name or by catalog item creation time (newest item first). Default sort is by creation time",
         example = "NAME"
   )
   public SortOrder getSortOrder() {
      return sortOrder;
   }

   @Nullable
   @ApiModelProperty(
         value = "Probably used to include attributes coming from AnyApp custom schema. Excluding this from Swagger documentation for now",
         hidden = true
   )
   public List<String> getIncludeAttributes() {
      return includeAttributes;
   }

   @Nullable
   @ApiModelProperty(
         value = "Only return entitlements for ANY of these catalog item IDs",
         example = "[\"042eb1e6-61b0-451b-b35e-e9811e2459a2\",\"032eb1d6-61b0-421b-b34e-e9811e35693b\"]"
   )
   public List<String> getCatalogIds() {
      return catalogIds;
   }
}
