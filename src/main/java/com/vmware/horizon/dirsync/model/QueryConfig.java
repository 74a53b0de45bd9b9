/*
 * Holds the settings for a directory query: object GUIDs, query strings, custom queries, filters
 * and attribute mappings. Each list starts empty, and the getters return the fields themselves, so
 * callers fill them in place before getAttributesToFetch derives the names to request.
 */
package com.vmware.horizon.dirsync.model;

import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.dirsync.SyncUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Config attributes related to the filter for query DB and attribute mapping.
 */
public class QueryConfig {
   private List<String> guids = new ArrayList<>();

   private List<String> queries = new ArrayList<>();
   private List<String> customQueries = new ArrayList<>();
   private List<ObjectFilter> filters = new ArrayList<>();

   private List<AttributeMapping> attributeMappings = new ArrayList<>();

   public List<String> getGuids() {
      return this.guids;
   }

   public List<String> getQueries() {
      return this.queries;
   }

   public List<String> getCustomQueries() {
      return this.customQueries;
   }

   public List<ObjectFilter> getFilters() {
      return this.filters;
   }

   public List<AttributeMapping> getAttributeMappings() {
      return this.attributeMappings;
   }

   /**
    * Merges the mapping source attributes and the filter test attributes into one set, so a name
    * used by both (say "mail" in a mapping and in a filter) is requested only once; the array's
    * order follows the set, not the lists.
    */
   public String[] getAttributesToFetch() {
      //Fetch only what is required.
      Set<String> attributeNames = new HashSet<>();
      //Add attribute mapping
      for (AttributeMapping am : getAttributeMappings())
         attributeNames.add(am.getSourceAttribute());
      //Add attributes to evaluated from filter creteria
      for (ObjectFilter of : getFilters())
         attributeNames.add(of.getTestAttribute());
      return SyncUtil.setToArray(attributeNames);
   }

   public String[] getPhotoAttributeToFetch() {
      return new String[]{Const.DefaultAttributeNamesInAd.thumbnailPhoto.name()};
   }
}
