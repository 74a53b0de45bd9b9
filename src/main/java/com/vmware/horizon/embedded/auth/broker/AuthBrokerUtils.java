package com.vmware.horizon.embedded.auth.broker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class AuthBrokerUtils {

   /**
    * Thiws method search the specify location and bring back all absolute paths of jar files that their name end with .jar.
    *
    * @param adaptersLocation - the search folder.
    * @return List of absolutes paths of all jar files.
    */
   @Nonnull
   public List<String> getAdapterJarAbsolutePaths(@Nonnull String adaptersLocation) {
      List<String> adaptersAbsolutePath = new ArrayList<>();
      File jarLocationDir = new File(adaptersLocation);
      // Matches by name suffix only and case-sensitively, so ".JAR" files are skipped; subfolders
      // are not searched.
      File files[] = jarLocationDir.listFiles((dir, name) -> StringUtils.endsWith(name, ".jar"));
      // listFiles returns null when the path is not a readable directory; the caller then gets an
      // empty list.
      if (files != null) {
         for (File file : files) {
            adaptersAbsolutePath.add(file.getAbsolutePath());
         }
      }
      return adaptersAbsolutePath;
   }
}
