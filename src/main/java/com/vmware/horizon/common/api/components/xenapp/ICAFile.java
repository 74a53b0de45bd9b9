/*
 * Models an ICA file as named sections, each held as a Properties map. A LinkedHashMap keeps
 * iteration in the order names were first inserted. Whole sections are put, removed or cleared by
 * name. Merge folds another file into this one: sections missing here are added, and values of
 * existing sections are overwritten, with property keys matched ignoring case. Getters return the
 * live map and key set, so changes made through them alter this file.
 */
package com.vmware.horizon.common.api.components.xenapp;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ICAFile implements Serializable {
   /**
    * Section names match exactly, with case, unlike property keys in merge.
    */
   private Map<String, Properties> sections = new LinkedHashMap<String, Properties>();

   public void putSection(@Nonnull String sectionName, @Nonnull Properties sectionProperties) {
      // An existing name is replaced in place and keeps its position. The Properties object itself
      // is stored rather than copied, so later edits to it show up here.
      sections.put(sectionName, sectionProperties);
   }

   public void removeSection(@Nonnull String sectionName) {
      sections.remove(sectionName);
   }

   public void putSections(@Nonnull Map<String, Properties> sections) {
      // Every entry goes through putSection, so an existing section with the same name is replaced
      // whole and not merged.
      for (Map.Entry<String, Properties> sectionEntry : sections.entrySet()) {
         putSection(sectionEntry.getKey(), sectionEntry.getValue());
      }
   }

   public void removeSections(@Nonnull List<String> sectionNames) {
      for (String sectionName : sectionNames) {
         removeSection(sectionName);
      }
   }

   public void resetSections() {
      sections.clear();
   }

   public boolean hasSection(@Nonnull String sectionName) {
      return sections.containsKey(sectionName);
   }

   @Nonnull
   public Set<String> getSectionNames() {
      // This is a live view: removing a name from it removes the section from this file.
      return sections.keySet();
   }
   
   @Nullable
   public Properties getSectionProperties(@Nonnull String sectionName) {
      return sections.get(sectionName);
   }

   @Nonnull
   public Map<String, Properties> getSections() {
      return sections;
   }

   public void merge(@Nonnull ICAFile sourceIcaFile) {
      Preconditions.checkNotNull(sourceIcaFile);

      for (Map.Entry<String, Properties> sourceIcaFileEntry: sourceIcaFile.getSections().entrySet()) {
         String sourceSectionName = sourceIcaFileEntry.getKey();
         Properties sourceSectionProperties = sourceIcaFileEntry.getValue();
         // A null result means the section is absent. The stored Properties object is never null,
         // because callers pass @Nonnull values.
         Properties thisSectionProperties = getSectionProperties((sourceSectionName));
         if (thisSectionProperties == null) {
            // The source's Properties object is stored, not copied. Both files then share it, and
            // a later merge into this file also changes the source's section.
            putSection(sourceSectionName, sourceSectionProperties);
         } else {
            // case insensitive key matching
            mergeProperties(thisSectionProperties, sourceSectionProperties);
         }
      }
   }
   /**
    * Overwrites or adds source keys in this section while keeping this section's spelling for keys
    * that match ignoring case.
    */
   private void mergeProperties(Properties thisSectionProperties, Properties sourceSectionProperties) {
      // Maps each existing key, uppercased, to its original spelling. For example, "Address"
      // becomes ADDRESS→"Address".
      Map<String, Object> tempExistingMap = new HashMap<String, Object>();
      for ( Map.Entry thisPropertiesEntry : thisSectionProperties.entrySet() ) {
         // Keys are cast to String, so a Properties map holding a non-String key throws
         // ClassCastException here.
         final String key = ((String)thisPropertiesEntry.getKey()).toUpperCase();
         tempExistingMap.put(key, thisPropertiesEntry.getKey());
      }
      for ( Map.Entry sourcePropertiesEntry : sourceSectionProperties.entrySet() ) {
         final String key = ((String)sourcePropertiesEntry.getKey()).toUpperCase();
         // Worked example: the source has "ADDRESS"=b and this section has "Address"=a. The
         // uppercase lookup finds "Address", so the result is "Address"=b with no duplicate key.
         if ( tempExistingMap.containsKey(key) ) {
            // use existing key
            thisSectionProperties.put(tempExistingMap.get(key), sourcePropertiesEntry.getValue());
         } else {
            // New keys keep the source's spelling. If two source keys differ only in case, both
            // are added as separate keys.
            thisSectionProperties.put(sourcePropertiesEntry.getKey(), sourcePropertiesEntry.getValue());
         }
      }
   }
}
