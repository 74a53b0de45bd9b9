package com.vmware.idm.util;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.idm.common.constants.Const;
import com.vmware.idm.util.exceptions.WatchedPropertyFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches one instance per absolute file path. The instance reloads the file when the directory
 * watcher reports a change, and writes updates by replacing the whole file.
 */
public class WatchedPropertyFile {

    /** The Constant logger. */
    private static final Logger logger = LoggerFactory.getLogger(WatchedPropertyFile.class);
    public static final String DEFAULT_PROPERTIES_FILE = Const.runtimeConfigProperties;

    /** The properties map. */
    private static final Map<String /* properties file name */, WatchedPropertyFile> propertiesMap = new HashMap<>();

    /** The property path. */
    private final Path propertyPath;

    /** The properties. */
    private Properties properties;

    /** The watch key. */
    private WatchKey watchKey;

    /** The file lock. */
    private final ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

    public static WatchedPropertyFile load(@Nonnull Path propertiesFile) throws IOException {
        return load(propertiesFile.toAbsolutePath().toString());
    }

    /**
     * Load method interface that accepts java.io.File input.
     * @param propertiesFile the java File object specifying the file path of property conf file.
     * @return the WatchedPropertyFile object for the property conf file.
     * @throws IOException
     */
    public static WatchedPropertyFile load(@Nonnull File propertiesFile) throws IOException {
        return load(propertiesFile.getAbsolutePath());
    }

    /**
     * Clears the cache. Lends itself well for unit testing.
     */
    @VisibleForTesting
    public static synchronized void clearCache() {
        propertiesMap.clear();
    }

    /**
     * Load method interface that accepts java.lang.String input.
     * @param propertiesFile the String object specifying the file path of property conf file.
     * @return the WatchedPropertyFile object for the property conf file.
     * @throws IOException
     */
    public static synchronized WatchedPropertyFile load(@Nonnull String propertiesFile) throws IOException {

        // The cache is keyed by absolute path, so relative and absolute spellings of one file
        // share an instance.
        String absoluteFilePath = Paths.get(propertiesFile).toAbsolutePath().toString();

        WatchedPropertyFile watchedPropertyFile = propertiesMap.get(absoluteFilePath);
        // If the constructor throws, nothing is cached and the next load tries again.
        if ((watchedPropertyFile == null) || (watchedPropertyFile.propertyPath == null)) {
            watchedPropertyFile = new WatchedPropertyFile(absoluteFilePath);
            propertiesMap.put(absoluteFilePath, watchedPropertyFile);
        }

        return watchedPropertyFile;
    }

    /**
     * Quiet interface to which doesn't raise exception instead returns null in case of exception
     * @param propertiesFile
     * @return
     */
    @Nullable
    public static WatchedPropertyFile loadQuietly(@Nonnull String propertiesFile) {
        try {
            WatchedPropertyFile watchedPropertyFile = load(propertiesFile);
            return watchedPropertyFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Default load method interface allows using runtime-config properties file.
     * @return the WatchedPropertyFile object for the property conf file.
     * @throws IOException
     */
    public static WatchedPropertyFile load() throws IOException {
        return load(DEFAULT_PROPERTIES_FILE);
    }

    /**
     * Watching needs a parent directory, and the file must exist, because it is read immediately.
     */
    private WatchedPropertyFile(@Nonnull String propertiesFile) throws IOException {
        propertyPath = Paths.get(propertiesFile);

        WatchService watcher = propertyPath.getFileSystem().newWatchService();
        // Directory events name entries relative to the directory, hence the endsWith match later.
        // CREATE is included because writes replace the file by moving a temp file into place.
        watchKey = propertyPath.getParent().register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE);

        reloadPropertiesFile();
    }

    /**
     * Gets the property.
     *
     * @param key
     *            the key
     * @return the property
     */
    public @Nullable String getProperty(@Nonnull String key) {
        // A null key yields null without touching the file.
        if (key == null) {
            return null;
        }

        // Pending change events are applied before each read, so reads see edits made outside this
        // process.
        watchPropertyFile();
        return this.properties.getProperty(key);
    }

    /**
     * Gets a boolean property, returns a default value if not found.
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getProperty(@Nonnull String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        watchPropertyFile();
        boolean value = defaultValue;
        String strValue = this.properties.getProperty(key);
        if (strValue != null) {
            // Only "true", in any case, gives true. Any other present value, such as "yes", gives
            // false rather than the default.
            value = Boolean.valueOf(strValue);
        }
        return value;
    }

    /**
     * The parse type follows the default's runtime class, and a null default parses as Integer.
     * For example, ("n", 5L) with n=12 returns 12L. A value that is unparseable or out of range
     * returns the default.
     */
    public <T extends Number> T getProperty(@Nonnull String key, T defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        watchPropertyFile();

        T value = defaultValue;
        String strValue = getProperty(key);
        if (strValue != null) {
            try {
                if (defaultValue == null || defaultValue instanceof Integer) {
                    value = (T)Integer.valueOf(strValue);
                } else if (defaultValue instanceof Short) {
                    value = (T)Short.valueOf(strValue);
                } else if (defaultValue instanceof Long) {
                    value = (T)Long.valueOf(strValue);
                } else if (defaultValue instanceof Double) {
                    value = (T)Double.valueOf(strValue);
                } else if (defaultValue instanceof Float) {
                    value = (T)Float.valueOf(strValue);
                } else {
                    // For an unsupported Number type, such as BigDecimal, the default is returned.
                    logger.warn("Unsupported type : " + defaultValue.getClass().getName());
                }
            } catch (NumberFormatException e) {
                logger.warn("Invalid number value for: " + key + " = " + strValue
                        + " of type: " + ((defaultValue == null) ? "Integer" : defaultValue.getClass().getName()));
            }
        }

        return value;

    }

    /**
     * Gets a property value. Returns default value if not found
     *
     * @param key
     * @param defaultValue
     * @return
     */
    @Nonnull
    public String getProperty(@Nonnull String key, @Nonnull String defaultValue){
        watchPropertyFile();
        String val = getProperty(key);
        return (val == null) ? defaultValue : val;
    }
    /**
     * Removes the property.
     *
     * @param key
     *            the key
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void removeProperty(@Nonnull String key) throws IOException {
        setProperty(key, null);
    }

    /**
     * Sets the property.
     *
     * @param key
     *            the key
     * @param value
     *            the value
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public <T> void setProperty(@Nonnull String key, @Nullable T value) throws IOException {
        watchPropertyFile();

        fileLock.writeLock().lock();
        try {
            List<String> lines = Files.readAllLines(propertyPath);
            boolean replaced = false;
            for (int i = 0; i < lines.size(); i++) {
                // The first line whose key matches is used, even if it is commented out. For
                // example, "# key=old" becomes "key=new", or is deleted when value is null. The
                // key is quoted, so regex characters in it match literally.
                if (lines.get(i).matches(String.format("^[\\s#]*%s\\s*=.*$", Pattern.quote(key)))) {
                    if (value != null) {
                        // The value is written through its string conversion, without properties
                        // escaping.
                        lines.set(i, key + "=" + value);
                    } else {
                        lines.remove(i);
                    }
                    replaced = true;
                    break;
                }
            }

            // Removing a key that is absent leaves the file untouched.
            if (!replaced && value != null) {
                lines.add(key + "=" + value);
                replaced = true;
            }

            if (replaced) {
                writeToPropertyFile(lines);
            }
        } finally {
            fileLock.writeLock().unlock();
        }

        // This runs after the write lock is released. It takes the read lock itself, so the
        // in-memory copy matches the file just written.
        reloadPropertiesFile();
    }

    /**
     * Reload properties file.
     *
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void reloadPropertiesFile() throws IOException {
        fileLock.readLock().lock();
        try {
            try (InputStream in = new FileInputStream(propertyPath.toFile())) {
                properties = new Properties();
                properties.load(in);
            }
        } finally {
            fileLock.readLock().unlock();
        }
    }

    /**
     * Watch property file.
     */
    private void watchPropertyFile() {
        // The key is reset only after a matching event has been reloaded. Later events in the same
        // batch are dropped, because one reload covers them.
        List<WatchEvent<?>> events = watchKey.pollEvents();
        for (WatchEvent<?> event : events) {
            Path changed = (Path)event.context();
            if ((changed != null) && propertyPath.endsWith(changed)) {
                try {
                    reloadPropertiesFile();
                    if (this.watchKey != null) {
                        this.watchKey.reset();
                    }
                    break;
                } catch (IOException e) {
                    logger.error("Failed to load property file (" + propertyPath + ") : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Write to property file.
     *
     * @param lines
     *            the lines
     * @throws WatchedPropertyFileException
     *             if the property file could not be written
     */
    private void writeToPropertyFile(@Nonnull List<String> lines) throws WatchedPropertyFileException {
        File tmpFile = null;
        try {
            // The temp file is created in the same directory, so the move stays on one file store
            // and can be atomic. Readers then never see a partly written file.
            tmpFile = File.createTempFile(propertyPath.getFileName().toString(), ".wpftmp", propertyPath.getParent()
                    .toFile());
        } catch (IOException e) {
            logger.warn("Failed to create tmp file to update: " + propertyPath);
            throw new WatchedPropertyFileException(e);
        }

        try {
            Files.write(tmpFile.toPath(), lines);
            try {
                Files.move(tmpFile.toPath(), propertyPath, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ex) {
                logger.debug("Atomic move not supported.");
                // The fallback replaces the file in place, but not atomically.
                Files.move(tmpFile.toPath(), propertyPath, StandardCopyOption.REPLACE_EXISTING);
            }

            FileUtils.deleteQuietly(tmpFile);

        } catch (IllegalStateException | IOException e) {
            logger.error("Failed to write changes to: " + propertyPath.toAbsolutePath() + " : " + e.getMessage());
            FileUtils.deleteQuietly(tmpFile);
            throw new WatchedPropertyFileException(e);
        }
    }
}
