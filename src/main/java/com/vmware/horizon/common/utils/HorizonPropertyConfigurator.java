/*
 * Builds the ordered list of property files that Spring resolves placeholders from, and decrypts
 * secure entries while they load. A constructor picks the list. It is either the base defaults,
 * runtime and runtime-memcached files with a module file inserted after the defaults, or the base
 * files with a preset file and a user file appended from system properties. Later files take
 * priority, missing files are skipped, and system properties override file values. During
 * conversion each property whose name starts with "secure." is decrypted into the name without
 * that prefix, using a KMS-backed or default encrypter chosen by a flag in the same properties.
 */
package com.vmware.horizon.common.utils;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.ObjectUtils;

/**
 * Property placeholder configurator which provides option of loading of custom property file.
 */
public class HorizonPropertyConfigurator extends PropertyPlaceholderConfigurer
{

   private static final Logger log = Logger.getLogger(HorizonPropertyConfigurator.class);

   public static final String SECURE_PREFIX = "secure.";

   /**
    * System property holding a filesystem path to a user file; generateResources appends it last,
    * so it outranks every other file.
    */
   public static final String PROPFILE_PROPERTY = "horizon.config.propFile";
   /**
    * System property naming a preset; generateResources accepts only dev or stage, in any letter
    * case.
    */
   public static final String PRESET_CONFIG_PROPERTY = "horizon.config.presetConfig";
   public static final String PRESET_CONFIG_DEV ="dev";
   public static final String PRESET_CONFIG_STAGE ="stage";
   public static final String PROPERTY_FILE_SUFFIX = "-config.properties";

   /* System property prefix for encrypted properties */
   public static final String ENCRYPTED_SYSTEM_PROPERTY_PREFIX = "encrypted.property.";

   // Key here is randomly generated and retained for the duration of the JVM
   public static final ConfigEncrypter randomKeyConfigEncryptor = ConfigEncrypterImpl.getRandomKeyInstance();

   /**
    * Memcached runtime file resolved inside Const.confDirectory; as the last base resource it
    * outranks the runtime file.
    */
   private static final String runtimeMemcachedConfigProperties = Paths
         .get(Const.confDirectory, "runtime-memcached-config.properties").toString();

   //Base list of property files (start at the low priority property file):
   // - default system properties (/spring/default-config.properties)
   // - runtime properties (Const.runtimeConfigProperties)
   // - runtime memcached properties (runtime-memcached-config.properties)
   // Module specific properties (module-name-config.properties) are inserted right after the defaults.
   // Otherwise the preset file (dev/stage-config.properties, chosen by horizon.config.presetConfig) and
   // the user custom file (set by property: horizon.config.propFile) are appended.
   static final Resource[] propertyResources = {
         new ClassPathResource("spring/default-config.properties"),
         new FileSystemResource(Const.runtimeConfigProperties),
         new FileSystemResource(runtimeMemcachedConfigProperties)};


   public HorizonPropertyConfigurator()
   {
      // The preset and user-file system properties are read once, here, when the list is built.
      this(generateResources());
   }

   public HorizonPropertyConfigurator(String moduleName)
   {
      // Module lists ignore the preset and user-file system properties entirely.
      this(generateModuleResources(moduleName));
   }

   public HorizonPropertyConfigurator(Resource[] resources)
   {
      super();
      setLocations(resources);
      setFileEncoding(StandardCharsets.UTF_8.name());
      // Absent files, such as a missing runtime or module file, are skipped instead of failing
      // startup.
      setIgnoreResourceNotFound(true);
      // A system property wins over any file value with the same key.
      setSystemPropertiesMode(SYSTEM_PROPERTIES_MODE_OVERRIDE);
   }

   protected static void logResources(Resource[] resources)
   {
      // The listing calls isReadable on each resource, so it is built only when info logging is
      // on.
      if (log.isInfoEnabled())
      {
         StringBuilder builder = new StringBuilder();
         for (Resource resource : resources)
         {
            builder.append("  Resource Name=")
                   .append(resource.getFilename())
                   .append(" Readable=")
                   .append(resource.isReadable())
                   .append("\n");
         }

         log.info("Loading Horizon config from:\n" + builder.toString());
      }
   }

   static Resource[] generateModuleResources(String moduleName)
   {
      // Inserting at index 1 places the module file above the defaults but below the runtime
      // files; for module "x" the order becomes default, spring/x-config.properties, runtime,
      // runtime-memcached. ArrayUtils.add returns a new array, so the shared base array is left as
      // is.
      Resource[] retVal = (Resource[])ArrayUtils.add(propertyResources, 1, new ClassPathResource("spring/"+moduleName+"-config.properties"));
      logResources(retVal);
      return retVal;
   }


   static Resource[] generateResources()
   {
      Resource[] retVal = propertyResources;
      String presetConfig = System.getProperty(PRESET_CONFIG_PROPERTY);
      if (StringUtils.isNotEmpty(presetConfig))
      {
         // Any other value, for example "prod", aborts construction with a RuntimeException.
         if (!(presetConfig.equalsIgnoreCase(PRESET_CONFIG_DEV) || presetConfig
               .equalsIgnoreCase(PRESET_CONFIG_STAGE)))
         {
            throw new RuntimeException("Illegal preset configuration set:" + presetConfig);
         }
         // The file name uses the lowercase constant, so a preset of "DEV" loads
         // spring/dev-config.properties.
         retVal = (Resource[])ArrayUtils.add(retVal, retVal.length, new ClassPathResource(
               "spring/" + (presetConfig.equalsIgnoreCase(PRESET_CONFIG_DEV) ? PRESET_CONFIG_DEV : PRESET_CONFIG_STAGE)
               + PROPERTY_FILE_SUFFIX));
      }
      String propFile = System.getProperty(PROPFILE_PROPERTY);
      if (StringUtils.isNotEmpty(propFile))
      {
         // Appended after the preset, so the user file has the highest priority among the files.
         retVal = (Resource[])ArrayUtils.add(retVal, retVal.length, new FileSystemResource(propFile));
      }
      logResources(retVal);
      return retVal;
   }

   @Override
   protected void convertProperties(Properties props)
   {
      ConfigEncrypter configEncrypter = null;
      Enumeration<?> propertyNames = props.propertyNames();
      while (propertyNames.hasMoreElements())
      {
            String propertyName = (String)propertyNames.nextElement();
            String propertyValue = props.getProperty(propertyName);
            // Runs the standard per-property conversion hook first; the value is written back only
            // when the hook changed it.
            String convertedValue = convertProperty(propertyName, propertyValue);
            if (!ObjectUtils.nullSafeEquals(propertyValue, convertedValue))
            {
               props.setProperty(propertyName, convertedValue);
            }

            // Handle the secure property support
            if (propertyName.startsWith(SECURE_PREFIX))
            {
               // The encrypter is created lazily on the first secure property
               if (configEncrypter == null)
               {
                  // The encrypter kind is decided once from the flag in props, so every secure
                  // entry in one pass uses the same encrypter.
                  configEncrypter = getSecureConfigEncryptor(props);
               }

               // Actual property name is what's after the prefix
               String unencryptedPropertyName = propertyName.substring(SECURE_PREFIX.length());
               String unencryptedValue = configEncrypter.decrypt(convertedValue);

               // A null result aborts loading with IllegalArgumentException rather than leaving
               // the plain key unset.
               if (unencryptedValue == null)
               {
                  log.error("Failed to decrypt property: " + propertyName);
                  throw new IllegalArgumentException("Failed to decrypt property: " + propertyName);
               }
               // The secure key stays in props, and the plain value is stored under the stripped
               // name; secure.db.password yields db.password, replacing any value already under
               // that name.
               props.setProperty(unencryptedPropertyName, unencryptedValue);

               // When kms is used for config encryption, the decrypted value is also exposed as a system
               // property, re-encrypted with the random key encryptor.
               if (isKmsEnabledForSecureConfig(props))
               {
                  // Stored as encrypted.property.<name>, for example
                  // encrypted.property.db.password, encrypted with the random key held for the
                  // JVM's lifetime, so the plain text is not placed in system properties.
                  System.setProperty(ENCRYPTED_SYSTEM_PROPERTY_PREFIX + unencryptedPropertyName, randomKeyConfigEncryptor.encrypt(unencryptedValue));
               }
            }
         }
   }

   @VisibleForTesting
   boolean isKmsEnabledForSecureConfig(Properties props)
   {
      // A missing value, or anything other than "true" in any letter case, gives false and selects
      // the default encrypter.
      return Boolean.parseBoolean(props.getProperty("components.configEncrypter.kms.enable"));
   }

   @VisibleForTesting
   ConfigEncrypter getSecureConfigEncryptor(Properties props)
   {
      if (isKmsEnabledForSecureConfig(props) )
      {
         // The endpoint comes from the same props; if it is blank or missing, the KMS constructor
         // throws.
         return new KmsConfigEncrypterImpl(props.getProperty("components.configEncrypter.kms.key.endpoint"));
      }
      else
      {
         return ConfigEncrypterImpl.getInstance();
      }
   }
}
