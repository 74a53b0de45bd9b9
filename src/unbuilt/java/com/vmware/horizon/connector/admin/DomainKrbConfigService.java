/*
 * Keeps a cache of Kerberos lookup entries per domain, read from and written back to the
 * domain_krb.properties file in the configuration directory. Each file property maps a domain name
 * to a comma-separated list of "host" or "host:port" entries, which buildDomainConfig and
 * getHostPort parse into DomainConfig objects. getInstance creates the single shared instance and
 * reloads the file whenever its modification time is newer than the last load. The query methods
 * read the cached map, and saveLookupEntries and removeLookupEntries rewrite the whole file. All
 * access to the map, the properties and the timestamp goes through readWriteLock.
 */
package com.vmware.horizon.connector.admin;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Splitter;
import com.norrolio.tacsag.common.Const;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.Builder;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;

public class DomainKrbConfigService {
    private static final Logger logger = Logger.getLogger(DomainKrbConfigService.class);

    /**
     * Single shared instance, created lazily by getInstance under lockObject.
     */
    private static DomainKrbConfigService domainKrbConfigService = null;

    /**
     * Guards only creation of the singleton; readWriteLock below guards the cached data and the
     * file reads and writes.
     */
    private static final Object lockObject = new Object();
    private static final Object readWriteLock = new Object();

    /**
     * Not final, so setDomainKrbFile can point the service at another file.
     */
    private static String DOMAIN_KRB_FILE =
            Paths.get(Const.confDirectory, "domain_krb.properties").toString();
    /**
     * Trims each comma-separated entry and drops empty ones, so "kdc1:88, ,kdc2" yields "kdc1:88"
     * and "kdc2", and getHostPort never receives a blank entry from this path.
     */
    private static Splitter hostSplitter =
            Splitter.on(',').trimResults().omitEmptyStrings();

    /**
     * Static raw mirror of the file's key/value pairs, kept so saves and removals can write every
     * domain back, not just the changed one.
     */
    private static Properties domainKrbProperties = new Properties();
    /**
     * Keys are always stored lower-cased, which lets getLookupEntries use a direct map lookup
     * instead of a case-insensitive scan.
     */
    private final Map<String, DomainConfig> domainKrbConfigMap = new HashMap<String, DomainConfig>();

    /**
     * File modification time seen at the last successful load; 0 forces the next loadConfiguration
     * to reread the file.
     */
    private long lastModified = 0;

    private DomainKrbConfigService() {
    }

    /**
     * Every call, not only the first, runs loadConfiguration, so callers pick up edits to the file
     * made since the last call.
     */
    public static DomainKrbConfigService getInstance() {
        if (domainKrbConfigService == null) {
            synchronized (lockObject) {
                if (domainKrbConfigService == null) {
                    domainKrbConfigService = new DomainKrbConfigService();
                }
            }
        }

        synchronized (readWriteLock) {
            domainKrbConfigService.loadConfiguration();
        }

        return domainKrbConfigService;
    }

    /**
     * Builds a new map holding each domain's unmodifiable entry list, so callers can iterate it
     * after the lock is released.
     */
    public Map<String, List<Pair<String, Integer>>> getAllEntries() {
        final Map<String, List<Pair<String, Integer>>> allEntries = new HashMap<>();

        synchronized (readWriteLock) {
            domainKrbConfigMap.forEach((key, value) -> {
                        final List<Pair<String, Integer>> list = allEntries.put(key, value.getLookupEntries());
                    }
            );
        }

        return allEntries;
    }

    /**
     * Case-insensitive scan over the cached domains; returns false when nothing is cached.
     */
    public boolean containsHostInProperty(String domainName) {
        boolean isPresent = false;

        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));

            for (final Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                logger.trace("Matching entry " + domainName + " :: " + entry);
                if (StringUtils.equalsIgnoreCase(domainName, entry.getKey())) {
                    logger.debug("Matched entry " + domainName + " :: " + entry);
                    isPresent = true;
                    break;
                }
            }

            if (!isPresent) {
                logger.debug("No entries matched " + domainName);
            }

            return isPresent;
        }
    }

    /**
     * Lower-cases the name and reads the map directly, matching the lower-case keys. Returns an
     * unmodifiable list, or null when the domain has no entry.
     */
    @Nullable
    public List<Pair<String, Integer>> getLookupEntries(final String domainName) {
        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));

            logger.debug("Checking for domain: " + domainName.toLowerCase() + " : "
                    + domainKrbConfigMap.toString() + ", contains?: "
                    + (domainKrbConfigMap.get(domainName.toLowerCase()) != null));
            final DomainConfig domainConfig = domainKrbConfigMap.get(domainName.toLowerCase());

            if (domainConfig != null) {
                return domainConfig.getLookupEntries();
            }

            return null;
        }
    }


    /**
     * Gives the same result as getLookupEntries, but finds the domain by a case-insensitive scan
     * rather than a keyed lookup.
     */
    public List<Pair<String, Integer>> getHostFromProperty(String domainName) {
        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));

            DomainConfig domainConfig = null;

            for (Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                logger.trace("Matching entry " + domainName + " :: " + entry);
                if (domainName.equalsIgnoreCase(entry.getKey())) {
                    logger.debug("Matched entry " + domainName + " :: " + entry);
                    domainConfig = entry.getValue();
                    break;
                }
            }

            if (domainConfig != null) {
                return domainConfig.getLookupEntries();
            } else {
                logger.debug("No entries matched " + domainName);
                return null;
            }
        }
    }

    /**
     * Drops the domain from the cache and from the properties, then rewrites the whole file. If no
     * cached key matches, nothing is written. Write errors are logged, not thrown.
     */
    public void removeLookupEntries(@Nonnull String domainName) {
        synchronized (readWriteLock) {
            OutputStream out = null;
            try {
                // The loop stops right after the removal, so iteration does not go on over the map
                // it just changed.
                for (final Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                    if (StringUtils.equalsIgnoreCase(domainName, entry.getKey())) {
                        domainKrbConfigMap.remove(entry.getKey());
                        domainKrbProperties.keySet().removeIf(
                                key -> StringUtils.equalsIgnoreCase(domainName, String.valueOf(key)));
                        File domainKrbPropertiesFile = new File(DOMAIN_KRB_FILE);
                        // Opening the stream truncates the file, and store then writes every
                        // remaining domain.
                        out = new FileOutputStream(domainKrbPropertiesFile);
                        domainKrbProperties.store(out, "#");

                        logger.debug("Removed entries from the cache: " + domainKrbConfigMap.toString());
                        break;
                    }
                }
            } catch (IOException ioe) {
                logger.error("Error writing to domain_krb.properties", ioe);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        logger.trace("Unable to close output stream", e);
                    }
                }
            }
        }

    }

    /**
     * Serializes the entries back into the file format. For example, [("kdc1",88),("kdc2",null)]
     * becomes "kdc1:88,kdc2". It then stores them under the lower-cased domain and rewrites the
     * file. The write changes the file's timestamp, so the next getInstance call rereads it.
     */
    public void saveLookupEntries(@Nonnull String domainName,
                                  @Nonnull List<Pair<String, Integer>> lookupEntries) {
        // An empty list leaves both the cache and the file unchanged; use removeLookupEntries to
        // clear a domain.
        if (lookupEntries.isEmpty()) {
            return;
        }

        synchronized (readWriteLock) {
            OutputStream out = null;
            try {
                StringBuilder lookupEntriesString = new StringBuilder();
                for (Pair<String, Integer> entry : lookupEntries) {
                    if (lookupEntriesString.length() > 0) {
                        lookupEntriesString.append(",");
                    }
                    lookupEntriesString.append(entry.getLeft());
                    if (entry.getRight() != null) {
                        lookupEntriesString.append(":").append(entry.getRight());
                    }
                }

                // Removes keys that differ only in case, such as "Example.com", before the
                // lower-cased key is put, so the file keeps only one key for the domain.
                domainKrbProperties.keySet().removeIf(
                        key -> StringUtils.equalsIgnoreCase(domainName, String.valueOf(key)));
                domainKrbProperties.put(domainName.toLowerCase(),
                        lookupEntriesString.toString());
                File domainKrbPropertiesFile = new File(DOMAIN_KRB_FILE);
                out = new FileOutputStream(domainKrbPropertiesFile);
                domainKrbProperties.store(out, "#");
                // Rebuilds the cached entry from the serialized string, so it matches what a later
                // reload would parse. This line runs only if store did not throw.
                domainKrbConfigMap.put(domainName.toLowerCase(),
                        buildDomainConfig(domainName, lookupEntriesString.toString()));
                logger.info("Added entries to the cache: " + domainKrbConfigMap.toString());
            } catch (IOException ioe) {
                logger.error("Error writing to domain_krb.properties", ioe);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        logger.trace("Unable to close output stream", e);
                    }
                }
            }
        }
    }

    /**
     * Rereads the file only when its timestamp is newer than lastModified. Otherwise, or when the
     * file is missing, the current cache stays as it is.
     */
    @VisibleForTesting
    void loadConfiguration() {

        synchronized (readWriteLock) {
            FileInputStream domainKrbFileInputStream = null;
            InputStreamReader domainKrbInputStreamReader = null;
            BufferedReader domainKrbFileReader = null;

            try {
                final File domainKrbFile = new File(DOMAIN_KRB_FILE);

                if (!domainKrbFile.exists()) {
                    logger.info(DOMAIN_KRB_FILE + " does not exist.");
                } else if (domainKrbFile.lastModified() > lastModified) {
                    // Both caches are emptied before parsing. If reading then fails, they stay
                    // empty or partly filled and lastModified is not advanced, so the next call
                    // tries again.
                    domainKrbProperties.clear();
                    domainKrbConfigMap.clear();
                    logger.trace("Reloading file - " + domainKrbFile.lastModified() + " :: " + lastModified);
                    domainKrbFileInputStream = new FileInputStream(domainKrbFile);
                    // Reads through a UTF-8 reader, so non-ASCII domain names load as written
                    // rather than as Properties' default ISO-8859-1 byte decoding.
                    domainKrbInputStreamReader = new InputStreamReader(domainKrbFileInputStream, "UTF-8");
                    domainKrbFileReader = new BufferedReader(domainKrbInputStreamReader);
                    domainKrbProperties.load(domainKrbFileReader);

                    for (Map.Entry<Object, Object> propEntry : domainKrbProperties.entrySet()) {
                        final String domain = String.valueOf(propEntry.getKey());
                        final String lookupEntries = String.valueOf(propEntry.getValue());

                        domainKrbConfigMap.put(domain.toLowerCase(), buildDomainConfig(domain, lookupEntries));
                    }

                    // Recorded only after every entry is parsed; a failed load leaves the old
                    // value in place.
                    lastModified = domainKrbFile.lastModified();
                }
            } catch (IOException ioe) {
                logger.info("Could not load the properties file - " + DOMAIN_KRB_FILE);
                logger.debug(ioe);
            } finally {
                // Closing the outer BufferedReader also closes the wrapped InputStreamReader and
                // FileInputStream.
                if (domainKrbFileReader != null) {
                    try {
                        domainKrbFileReader.close();
                    } catch (IOException e) {
                        logger.trace("Unable to close reader object", e);
                    }
                }
            }
        }
    }

    /**
     * Zeroing the timestamp makes the comparison in loadConfiguration pass for any existing file
     * with a positive modification time, forcing a full reload.
     */
    @VisibleForTesting
    void reloadConfiguration() {
        lastModified = 0;
        loadConfiguration();
    }

    /**
     * Splits the raw property value with hostSplitter and turns each piece into a host/port pair
     * through getHostPort, keeping the original order.
     */
    private DomainConfig buildDomainConfig(@Nonnull String domain,
                                           @Nonnull String lookupEntries) {
        Iterable<String> hostPortEntries = hostSplitter.split(lookupEntries);

        DomainConfig.DomainConfigBuilder domainConfigBuilder =
                DomainConfig.DomainConfigBuilder.aDomainConfig()
                .withDomainName(domain);

        for (String lookupEntryValue : hostPortEntries) {
            Pair<String, Integer> lookupEntry = getHostPort(lookupEntryValue);
            domainConfigBuilder.withLookupEntry(lookupEntry);
        }

        return domainConfigBuilder.build();
    }

    /**
     * Splits on ":" and uses a port only when there are exactly two parts that parse. "kdc1:88"
     * gives ("kdc1", 88), "kdc1:abc" gives ("kdc1", null) with a warning, and "a:b:c" gives
     * ("a:b:c", null). Blank input returns null.
     */
    @Nullable
    protected Pair<String, Integer> getHostPort(@Nonnull String lookupEntry) {
        if (StringUtils.isBlank(lookupEntry)) {
            return null;
        }

        String[] hostPort = lookupEntry.split(":");

        if (hostPort != null && hostPort.length == 2) {
            try {
                // The port part is parsed without trimming, so "kdc1: 88" fails to parse and falls
                // back to host only.
                return Pair.of(hostPort[0].trim(),
                        Integer.parseInt(hostPort[1]));
            } catch (NumberFormatException e) {
                logger.warn("Invalid port for domain lookup entry: " + lookupEntry + ". Ignoring port, only host has been considered.");
                logger.debug(e);
            }

            return Pair.of(hostPort[0].trim(), null);
        }

        return Pair.of(lookupEntry.trim(), null);
    }

    /**
     * Holds one domain's parsed lookup entries, each a host and a port that may be null.
     */
    public static class DomainConfig {
        private String domainName;
        private final List<Pair<String, Integer>> lookupEntries = new ArrayList<>();

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(final String domainName) {
            this.domainName = domainName;
        }

        /**
         * Read-only view over the internal list; later addLookupEntry calls show through it.
         */
        public List<Pair<String, Integer>> getLookupEntries() {
            return Collections.unmodifiableList(lookupEntries);
        }

        public void addLookupEntry(final Pair<String, Integer> lookupEntry) {
            lookupEntries.add(lookupEntry);
        }

        public void addLookupEntries(final List<Pair<String, Integer>> entries) {
            lookupEntries.addAll(entries);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DomainConfig {");
            sb.append("domainName='").append(domainName).append('\'');
            sb.append(", lookupEntries=").append(Arrays.toString(lookupEntries.toArray()));
            sb.append("}");
            return sb.toString();
        }

        /**
         * Collects a name and entries, then copies them into a fresh DomainConfig on build.
         */
        static class DomainConfigBuilder implements Builder<DomainConfig> {
            private String domainName;
            private final List<Pair<String, Integer>> lookupEntries = new ArrayList<>();

            static DomainConfigBuilder aDomainConfig() {
                return new DomainConfigBuilder();
            }

            DomainConfigBuilder withLookupEntry(Pair<String, Integer> lookupEntry) {
                lookupEntries.add(lookupEntry);
                return this;
            }

            DomainConfigBuilder withDomainName(String domainName) {
                this.domainName = domainName;
                return this;
            }

            @Override
            public DomainConfig build() {
                DomainConfig domainConfig = new DomainConfig();
                domainConfig.setDomainName(this.domainName);
                domainConfig.addLookupEntries(this.lookupEntries);
                return domainConfig;
            }
        }

    }

    /**
     * Changes only the path. The cached data and lastModified stay as they are, so call
     * reloadConfiguration afterwards to load the new file.
     */
    @VisibleForTesting
    static void setDomainKrbFile(String domainKrbFile) {
        DomainKrbConfigService.DOMAIN_KRB_FILE = domainKrbFile;
    }


}
