/*
 * Converts between ICA text and section maps. parseProperties takes text and a list of section
 * names and returns a name-to-Properties map. transform renders a whole ICAFile as text, and
 * transformSection renders one section. Two helpers format single property values.
 */
package com.vmware.horizon.common.api.components.xenapp;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;

public interface ICAFileTransformer {

   @Nonnull
   Map<String, Properties> parseProperties(@Nonnull String fileContent, @Nonnull List<String> sections);
   
   @Nonnull
   String transform(@Nonnull ICAFile icaFile);
   
   @Nonnull
   String transformSection(@Nonnull String sectionName, @Nonnull Properties sectionContent);
   
   @Nonnull
   String prepareInitialProgramPropertyVal(@Nonnull String initialProgram);

   @Nonnull
   String prepareBrowserAddressPropertyVal(@Nonnull String address, int serverPort);
   
}
