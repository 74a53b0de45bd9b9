package com.vmware.horizon.utils;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.utils.exceptions.KeystoreException;
import com.vmware.idm.common.constants.Const;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class for loading and saving key stores. Handles changing between different key store
 * types.
 */
public class KeystoreUtilities {

   private static final Logger logger = LoggerFactory.getLogger(KeystoreUtilities.class);

   public enum Type {
      BCFKS,
      PKCS12,
      @Deprecated
      JKS
   }

   /**
    * Eager singleton: the constructor runs during class initialisation, and a failure there
    * surfaces as ExceptionInInitializerError.
    */
   private static KeystoreUtilities instance = new KeystoreUtilities();

   public static KeystoreUtilities getInstance() {
      return instance;
   }

   /**
    * Security.getProvider returns null for a name that is not registered, so a value in this map
    * may be null.
    */
   private Map<Type, Provider> providerMap = new HashMap<>();

   /**
    * Not final so tests can replace it through setKeystoreStream. The replacement then applies to
    * every user of the shared instance.
    */
   private KeystoreStream keystoreStream;

   private final Type defaultKeystoreType;
   private final String defaultKeystoreExtension;

   private KeystoreUtilities() {
      // Called before the provider lookups below.
      SecurityProviderHelper.initializeSecurityProvider();

      keystoreStream = new KeystoreStream();

      Provider nonFipsProvider = null;

      providerMap.put(Type.JKS, Security.getProvider("SUN"));
      providerMap.put(Type.BCFKS, SecurityProviderHelper.getJceProvider());
      providerMap.put(Type.PKCS12, Security.getProvider("SunJSSE"));
      // BCFKS will be the default format
      defaultKeystoreType = Type.BCFKS;

      // Try loading the non-fips provider; only its absence is reported.
      nonFipsProvider = SecurityProviderHelper.loadNonFipsProvider(Level.FINE);

      // The non-fips provider is only checked and logged here. It is not kept in providerMap.
      if (nonFipsProvider == null) {
         logger.info("Failed to load non-fips bc provider, keystore conversions will not be available.");
      }

      // This gives "bcfks", the extension used by changeFileExtension.
      defaultKeystoreExtension = defaultKeystoreType.toString().toLowerCase();
   }

   /**
    * Convert a given key store file to the supported default type from the given in-type. The
    * supplied key store file must exist.
    *
    * @param keystoreFile
    *           the original key store file. Must exist.
    * @param keystorePassword
    *           the key store password.
    * @param convertedKeystoreFile
    *           the converted key store file, which can exist.
    * @param inKeystoreType
    *           the key store type the original key store file is in.
    * @return the new key stores path.
    */
   @Nonnull
   public String convertKeystore(
      @Nonnull File keystoreFile,
      @Nonnull String keystorePassword,
      @Nonnull String convertedKeystoreFile,
      @Nonnull Type inKeystoreType)
      throws KeystoreException {
      // The password is turned into a char array, and the target type is the default, BCFKS.
      return convertKeystore(
         keystoreFile,
         keystorePassword.toCharArray(),
         convertedKeystoreFile,
         inKeystoreType,
         defaultKeystoreType);
   }

   /**
    * Convert a given key store file to a given key store type from a given in-type. The supplied
    * key store file must exist. The out-key store files absolute path is derived from the in-key
    * store file by changing the file extension.
    *
    * @param keystoreFile
    *           the original key store file. Must exist.
    * @param keystorePassword
    *           the key store password.
    * @param inKeystoreType
    *           the key store type the original key store file is in.
    * @param outKeystoreType
    *           the key store type of the converted key store.
    * @return the new key stores path.
    */
   @Nonnull
   public String convertKeystore(
      @Nonnull File keystoreFile,
      @Nonnull String keystorePassword,
      @Nonnull Type inKeystoreType,
      @Nonnull Type outKeystoreType)
      throws KeystoreException {
      // The target path comes from changeFileExtension, so it always ends in the default
      // extension.
      return convertKeystore(
         keystoreFile,
         keystorePassword.toCharArray(),
         changeFileExtension(keystoreFile.getAbsolutePath()),
         inKeystoreType,
         outKeystoreType);
   }

   /**
    * Convert a given key store file to the given out-type from the given in-type. The
    * supplied key store file must exist.
    *
    * @param keystoreFile
    *           the original key store file. Must exist.
    * @param keystorePassword
    *           the char array based keystore password.
    * @param convertedKeystoreFile
    *           the converted key store file, which can exist.
    * @param inKeystoreType
    *           the key store type the original key store file is in.
    * @param outKeystoreType
    *           the key store type of the converted key store.
    * @return the path of the converted key store is returned
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public String convertKeystore(
      @Nonnull File keystoreFile,
      @Nonnull char[] keystorePassword,
      @Nonnull String convertedKeystoreFile,
      @Nonnull Type inKeystoreType,
      @Nonnull Type outKeystoreType)
      throws KeystoreException {
      // Only the source and the in-type are checked here; outKeystoreType and
      // convertedKeystoreFile reach the code below unchecked.
      Preconditions.checkNotNull(keystoreFile);
      Preconditions.checkNotNull(keystorePassword);
      Preconditions.checkNotNull(inKeystoreType);

      try {
         // Avoid unneeded conversion...
         if (outKeystoreType == inKeystoreType) {
            File targetFile = new File(convertedKeystoreFile);
            // Canonical paths resolve relative segments and symlinks, so "ks.bcfks" and
            // "./ks.bcfks" count as the same file. In that case the file is left as is and its
            // path is returned.
            if (keystoreFile.getCanonicalPath().equals(targetFile.getCanonicalPath())) {
               return keystoreFile.getCanonicalPath();
            }
            // REPLACE_EXISTING overwrites any file already at the target. The copy keeps the
            // source bytes and the source password.
            return Files.copy(
               Paths.get(keystoreFile.getCanonicalPath()),
               Paths.get(targetFile.getCanonicalPath()),
               StandardCopyOption.REPLACE_EXISTING
            ).toString();
         }

         if (logger.isDebugEnabled()) {
            logger.debug(
               "Converting " + keystoreFile.getCanonicalPath() + " of type " + inKeystoreType);
         }

         final KeyStore inKeyStore =
            loadKeystore(
               keystoreFile,
               keystorePassword,
               inKeystoreType,
               providerMap.get(inKeystoreType));

         // If the loaded store already has the out-type, the same instance is passed on unchanged.
         final KeyStore outKeystore = convertKeystore(inKeyStore, keystorePassword, outKeystoreType);

         if (logger.isDebugEnabled()) {
            logger.debug(
               "Saving converted keystore to " +
               convertedKeystoreFile +
               " of type " +
               outKeystoreType);
         }
         // The converted store is saved with the source password, and saveKeystore returns the
         // canonical path.
         return saveKeystore(outKeystore, new File(convertedKeystoreFile), keystorePassword);

      } catch (IOException e) {
         logger.warn(
            "Failed to convert keystore (" +
            keystoreFile.getAbsolutePath() +
            ") from type " +
            inKeystoreType +
            " : " +
            e.getMessage());
         // KeystoreException is an IOException subtype, so failures thrown by the load, convert
         // and save calls above land here too. They are rethrown unchanged rather than wrapped a
         // second time.
         if (e instanceof KeystoreException) {
            throw (KeystoreException) e;
         }
         throw new KeystoreException(e);
      }

   }

   /**
    * Converts a KeyStore from `keystoreType` to `getDefaultKeystoreType()`
    * @param keyStoreInputStream
    *           the original key store input stream.
    * @param keystorePassword
    *           the char array based keystore password.
    * @param keystoreType
    *           the key store type.
    * @return the converted KeyStore with the target type
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public KeyStore convertKeystore(
      @Nonnull InputStream keyStoreInputStream,
      @Nonnull char[] keystorePassword,
      @Nonnull Type keystoreType)
      throws KeystoreException {

      Preconditions.checkNotNull(keyStoreInputStream);
      Preconditions.checkNotNull(keystorePassword);
      Preconditions.checkNotNull(keystoreType);

      final KeyStore inKeyStore =
         loadKeystore(
            keyStoreInputStream,
            keystorePassword,
            keystoreType,
            providerMap.get(keystoreType));

      // Avoid unneeded conversion. If there is a problem, fail the loading here and let callee
      // handle the exception.
      if (defaultKeystoreType == keystoreType) {
         // The loaded instance is returned directly. It was created by the provider mapped to
         // keystoreType.
         return inKeyStore;
      }

      // The converted store is protected with the same password as the source.
      return convertKeystore(inKeyStore, keystorePassword, defaultKeystoreType);
   }


   /**
    * Converts a KeyStore of unknown keystore type to `targetKeystoreType`. If the source
    * keystore is of target type, it is returned as is.
    *
    * @param keyStore
    *           the original key store.
    * @param keystorePassword
    *           the char array based keystore password.
    * @param targetKeystoreType
    *           the key store type of the converted key store.
    * @return the converted KeyStore with the target type
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public KeyStore convertKeystore(
      @Nonnull KeyStore keyStore,
      @Nonnull char[] keystorePassword,
      @Nonnull Type targetKeystoreType)
      throws KeystoreException {
      Preconditions.checkNotNull(keyStore);

      // Avoid unneeded conversion..
      if (keyStore.getType().equalsIgnoreCase(targetKeystoreType.toString())) {
         return keyStore;
      }

      // The new store is built by createKeystore(char[], Type) and loaded with the same password.
      KeyStore outKeystore = createKeystore(keystorePassword, targetKeystoreType);
      try {
         KeyStore.ProtectionParameter passwordProtParam = new KeyStore.PasswordProtection(
            keystorePassword);

         Enumeration<String> aliases = keyStore.aliases();
         String alias;
         KeyStore.ProtectionParameter protParam;
         while (aliases.hasMoreElements()) {
            alias = aliases.nextElement();
            // Trusted certificate entries are read and written without protection. Every key entry
            // is read and re-protected with the store password, so a key whose own password
            // differs makes getEntry fail with UnrecoverableEntryException.
            protParam = keyStore.isCertificateEntry(alias) ? null : passwordProtParam;
            // The output store starts empty, so reusing each alias cannot overwrite an earlier
            // entry.
            outKeystore.setEntry(alias, keyStore.getEntry(alias, protParam), protParam);
         }

      } catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
         logger.warn("Failed to convert keystore: " + e.getMessage());
         throw new KeystoreException("Failed to convert keystore: " + e.getMessage(), e);
      }

      return outKeystore;
   }

   /**
    * Saves the keystore to the supplied file with a supplied password.
    *
    * @param keystore
    * @param keystoreFile
    * @param keystorePassword
    * @throws KeystoreException
    */
   public String saveKeystore(KeyStore keystore,
                              File keystoreFile,
                              String keystorePassword) throws KeystoreException {
      return saveKeystore(keystore, keystoreFile, keystorePassword.toCharArray());
   }

   /**
    * Saves the keystore to the supplied location with a supplied password. If the key store file
    * does not exist, a new key store file will be created.
    *
    * @param keystore
    * @param keystoreFile
    * @param keystorePassword
    * @throws KeystoreException
    */
   public String saveKeystore(
      KeyStore keystore,
      String keystoreFile,
      String keystorePassword)
      throws KeystoreException {
      return saveKeystore(keystore, new File(keystoreFile), keystorePassword.toCharArray());
   }

   /**
    * Saves the keystore to the supplied location with a supplied password. If the key store file
    * does not exist, a new key store file will be created.
    *
    * @param keystore
    * @param keystoreFile
    * @param keystorePassword
    * @throws KeystoreException
    */
   public String saveKeystore(
      KeyStore keystore,
      String keystoreFile,
      char[] keystorePassword)
      throws KeystoreException {
      return saveKeystore(keystore, new File(keystoreFile), keystorePassword);
   }

   /**
    * @param keyStore
    *           the key store to save
    * @param keystoreFile
    *           the key store file path
    * @param keystorePassword
    *           the key store password
    * @return the key store canonical path
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   public String saveKeystore(
      KeyStore keyStore,
      File keystoreFile,
      char[] keystorePassword)
      throws KeystoreException {
      // Remember whether the file is new so permissions are only set on first creation.
      boolean newFile = !keystoreFile.exists();
      try (OutputStream keyStoreOutputStream =
         keystoreStream.loadKeystoreOutputStream(keystoreFile)) {

         keyStore.store(keyStoreOutputStream, keystorePassword);
         // Closed explicitly so the contents are written out before permissions are set and the
         // path is returned. The try-with-resources block calls close again on exit.
         keyStoreOutputStream.close();

         // Change permissions for non-windows if first time.
         if (!Const.isWindowsDeployment && newFile) {
            Set<PosixFilePermission> perms = new HashSet<>();
            perms.add(PosixFilePermission.OWNER_READ);
            perms.add(PosixFilePermission.OWNER_WRITE);

            // Owner read and write only, i.e. mode 600.
            Files.setPosixFilePermissions(Paths.get(keystoreFile.getCanonicalPath()), perms);
         }
         // The canonical path is returned, so callers get the same form as from the same-type
         // branch of convertKeystore.
         return keystoreFile.getCanonicalPath();
      } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
         logger.warn(
            "Failed to save new keystore to file (" +
            keystoreFile.getAbsolutePath() +
            ") : " +
            e.getMessage());
         throw new KeystoreException("Failed to save new keystore file: " + e.getMessage(), e);
      }
   }

   /**
    * Creates a new {@link KeyStore}
    *
    * @param keystorePassword
    *           password to set on new {@link KeyStore}
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore createKeystore(String keystorePassword)
      throws KeystoreException {
      // Uses the default type, BCFKS.
      return createKeystore(keystorePassword.toCharArray(), defaultKeystoreType);
   }

   /**
    * Creates a new {@link KeyStore}
    *
    * @param keystorePassword
    *           password to set on new {@link KeyStore}
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore createKeystore(char[] keystorePassword) throws KeystoreException {
      return createKeystore(keystorePassword, defaultKeystoreType);
   }

   /**
    * Creates a new {@link KeyStore}
    *
    * @param keystorePassword
    *           password to set on new {@link KeyStore}
    * @param keystoreType
    *           what type to create
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore createKeystore(String keystorePassword, Type keystoreType)
      throws KeystoreException {
      return createKeystore(keystorePassword.toCharArray(), keystoreType);
   }

   @Nonnull
   public KeyStore createKeystore(String keystorePassword, String keystoreTypeRef)
      throws KeystoreException {
      // The type string is resolved as in getKeystoreType, so an unknown name throws
      // KeystoreException before any store is created.
      return createKeystore(keystorePassword.toCharArray(), getKeystoreType(keystoreTypeRef));
   }

   /**
    * Creates a new instance {@link KeyStore}.
    *
    * @param keystorePassword
    *           password to set on new key store.
    * @param keystoreType
    *           what type to create
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore createKeystore(char[] keystorePassword, Type keystoreType)
      throws KeystoreException {
      try {
         final KeyStore keyStore =
            KeyStore.getInstance(keystoreType.toString(), providerMap.get(keystoreType));
         // Loading from a null stream initialises an empty store. Without this, setEntry and store
         // throw KeyStoreException because the store is uninitialised.
         keyStore.load(null, keystorePassword);
         return keyStore;
      } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
         logger.warn("Failed to create keystore of type: " + keystoreType);
         throw new KeystoreException("Failed to create new keystore: " + e.getMessage(), e);
      }
   }

   /**
    * Loads a {@link KeyStore} from a given keystore file. The supplied type identifier
    * defines the type of the key store to load.
    *
    * @param keystoreFile
    *           the keystore file.
    * @param keystorePassword
    *           the keystore password.
    * @param keystoreTypeRef
    *           the key store type identifier.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(
      String keystoreFile,
      String keystorePassword,
      String keystoreTypeRef)
      throws KeystoreException {
      return loadKeystore(keystoreFile, keystorePassword.toCharArray(), keystoreTypeRef);
   }

   /**
    * Loads a {@link KeyStore} from a given keystore file. The supplied type identifier
    * defines the type of the key store to load.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the char array based keystore password.
    * @param keystoreTypeRef
    *           the key store type identifier.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(
      String keystoreFile,
      char[] keystorePassword,
      String keystoreTypeRef)
      throws KeystoreException {
      // Same resolution rules as getKeystoreType.
      return loadKeystore(keystoreFile, keystorePassword, getKeystoreType(keystoreTypeRef));
   }

   /**
    * Loads a {@link KeyStore} of the default type from the given file.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the keystore password
    * @return the keystore
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public KeyStore loadKeystore(File keystoreFile, String keystorePassword)
      throws KeystoreException {
      return loadKeystore(keystoreFile, keystorePassword.toCharArray());
   }

   /**
    * Loads a {@link KeyStore} of the default type from the given file path.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the char array based keystore password.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(String keystoreFile, char[] keystorePassword)
      throws KeystoreException {
      return loadKeystore(new File(keystoreFile), keystorePassword);
   }

   /**
    * Loads a {@link KeyStore} of the given type from the given file path.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the keystore password
    * @param keystoreType
    *           the key store type.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(String keystoreFile, String keystorePassword,
         Type keystoreType) throws KeystoreException {
            return loadKeystore(new File(keystoreFile), keystorePassword.toCharArray(),
               keystoreType);
   }

   /**
    * Creates a new instance of {@link KeyStore}, where the type
    * is the default type defined by this key store utils class.
    *
    * @param keystoreFile
    *           the keystore file
    * @return the keystore
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public KeyStore loadKeystore(File keystoreFile, char[] keystorePassword)
      throws KeystoreException {
      // Reads the file as the default type, so a file of another format fails to load here.
      return loadKeystore(
         keystoreFile,
         keystorePassword,
         defaultKeystoreType,
         providerMap.get(defaultKeystoreType));
   }

   /**
    * Loads the key store from the supplied location.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the char array based keystore password.
    * @param keystoreType
    *           the key store type to create.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(
      String keystoreFile,
      char[] keystorePassword,
      Type keystoreType)
      throws KeystoreException {
      return loadKeystore(
         new File(keystoreFile),
         keystorePassword,
         keystoreType,
         providerMap.get(keystoreType));
   }

   /**
    * Loads the key store from the supplied location.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the keystore password
    * @return the keystore
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   @Nonnull
   public KeyStore loadKeystore(
      File keystoreFile,
      char[] keystorePassword,
      Type keystoreType)
      throws KeystoreException {
      return loadKeystore(
         keystoreFile,
         keystorePassword,
         keystoreType,
         providerMap.get(keystoreType));
   }

   /**
    * Loads the key store from the supplied location.
    *
    * @param keystoreFile
    *           the keystore file
    * @param keystorePassword
    *           the char array based keystore password.
    * @param keystoreType
    *           the key store type to create.
    * @param keystoreProvider
    *           the key store provider
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(
      File keystoreFile,
      char[] keystorePassword,
      Type keystoreType,
      Provider keystoreProvider)
      throws KeystoreException {
      // The stream is closed once loading finishes, whether it succeeds or fails.
      try (InputStream keyStoreInputStream = keystoreStream.loadKeystoreInputStream(keystoreFile)) {
         return loadKeystore(
            keyStoreInputStream,
            keystorePassword,
            keystoreType,
            keystoreProvider);
      } catch (IOException e) {
         logger.warn(
            "Failed to load keystore (" + keystoreFile + ") : " + e.getMessage());
         throw new KeystoreException(
            "Failed to load keystore (" + keystoreFile + ") : " + e.getMessage(),
            e);
      }
   }

   /**
    * Creates new instance of a {@link KeyStore} and loads the specific key store stream
    * into it - this may be used for key store files included as resources within bundles.
    *
    * @param keyStoreInputStream
    *           the key store input stream
    * @param keystorePassword
    *           the keystore password
    * @param keystoreType
    *           the key store type to create.
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(InputStream keyStoreInputStream, char[] keystorePassword,
         Type keystoreType) throws KeystoreException {
            return loadKeystore(keyStoreInputStream, keystorePassword, keystoreType,
               providerMap.get(keystoreType));
   }

   @Nonnull
   public KeyStore loadKeystore(InputStream keyStoreInputStream, String keystorePassword,
         Type keystoreType) throws KeystoreException {
            return loadKeystore(keyStoreInputStream, keystorePassword.toCharArray(), keystoreType,
               providerMap.get(keystoreType));
   }

   /**
    * Creates new instance of a {@link KeyStore} and loads the specific key store stream
    * into it - this may be used for key store files included as resources within bundles.
    *
    * @param keyStoreInputStream
    *           the key store input stream
    * @param keystorePassword
    *           the char array based keystore password.
    * @param keystoreType
    *           the key store type to create.
    * @param keystoreProvider
    *           the key store provider
    * @return the keystore
    * @throws KeystoreException
    */
   @Nonnull
   public KeyStore loadKeystore(
      InputStream keyStoreInputStream,
      char[] keystorePassword,
      Type keystoreType,
      Provider keystoreProvider)
      throws KeystoreException {

      try {
         if (logger.isDebugEnabled()) {
            logger.debug("Loading " + keystoreType + " stream from " + keystoreProvider.getName());
         }
         // The store is created through the provider mapped to its type, not through the JCA
         // provider search order.
         KeyStore keystore = KeyStore.getInstance(keystoreType.toString(), keystoreProvider);
         // A wrong password, a corrupt stream or a type mismatch all surface here as IOException
         // or CertificateException and are rethrown as KeystoreException.
         keystore.load(keyStoreInputStream, keystorePassword);
         return keystore;
      } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
         logger.warn("failed to load keystore stream: " + e.getMessage());
         throw new KeystoreException("Failed to load keystore stream: " + e.getMessage(), e);
      }
   }

   public String changeFileExtension(String keystoreFile) {
      // The new extension is always the default one, whatever type the file holds. For example,
      // "/opt/ks/server.jks" becomes "/opt/ks/server.bcfks".
      String convertedKeystoreFileBaseName = FilenameUtils.removeExtension(keystoreFile);
      String convertedKeystoreFile =
         convertedKeystoreFileBaseName + '.' + defaultKeystoreExtension;
      return convertedKeystoreFile;
   }

   /**
    * Determines, if possible, the key store type for a given key store file based on the file
    * extension.
    *
    * @param keystoreFile
    *           the keystore file
    * @return the keystore type
    * @throws KeystoreException
    *            thrown in case of unexpected security issues/problems.
    */
   public Type getKeystoreTypeFromFileName(String keystoreFile) throws KeystoreException {
      // Only an extension that spells a type name resolves. "store.pkcs12" gives PKCS12, while
      // "server.p12" or a name without an extension throws KeystoreException.
      String keystoreFileExtension = FilenameUtils.getExtension(keystoreFile);
      return getKeystoreType(keystoreFileExtension);
   }

   /**
    * Simple method that returns the respective keystore type as defined by {@link Type} for
    * a supplied string. The input parameter should not be null. If the string is not
    * recognised, a KeystoreException is thrown.
    *
    * @param keystoreTypeRef
    *           the key store reference
    * @return the keystore type identified by the supplied reference string
    * @throws KeystoreException
    *            thrown if the supplied reference names no known key store type.
    */
   public static Type getKeystoreType(@Nonnull String keystoreTypeRef)
      throws KeystoreException {
      try {
         // Matching ignores case: "bcfks" and "Bcfks" both give BCFKS. An unknown name or an empty
         // string makes valueOf throw IllegalArgumentException, which is rethrown as
         // KeystoreException. A null reference throws NullPointerException from toUpperCase, and
         // that is not caught here.
         return Type.valueOf(keystoreTypeRef.toUpperCase());
      } catch (IllegalArgumentException e) {
         logger.info("No keystore of type: " + keystoreTypeRef);
         throw new KeystoreException(e);
      }
   }

   /**
    * The default key store type.
    *
    * @return the keystore type
    */
   public Type getDefaultKeystoreType() {
      return defaultKeystoreType;
   }

   public String getDefaultKeystoreExtension() {
      return defaultKeystoreExtension;
   }


   /**
    * Replacing the stream affects file loading and saving for every caller of the shared instance.
    */
   @VisibleForTesting
   public void setKeystoreStream(KeystoreStream keystoreStream) {
      this.keystoreStream = keystoreStream;
   }
}
