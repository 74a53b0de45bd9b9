/*
 * Caches, for the whole process, a map from lower-cased domain names to lists of host and optional
 * port lookup entries. The map is backed by a properties file in the configuration directory,
 * where each value is a comma-separated list of "host" or "host:port". getInstance creates the
 * singleton lazily and, on every call, reloads the file when its modification time is newer than
 * the last load. The public read, save and remove methods synchronize on readWriteLock. Save and
 * remove edit the shared Properties, rewrite the whole file from it and update the map. Parsing
 * goes from buildDomainConfig through getHostPort.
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
     * Created lazily under lockObject in getInstance.
     */
    private static DomainKrbConfigService domainKrbConfigService = null;
    private static final Object lockObject = new Object();
    /**
     * Held around every read and write of the map and the Properties, and around each load, so a
     * reload never interleaves with a lookup.
     */
    private static final Object readWriteLock = new Object();
    /**
     * Left non-final so tests can point it elsewhere through setDomainKrbFile.
     */
    private static String DOMAIN_KRB_FILE = Paths.get(Const.confDirectory, "domain_krb.properties").toString();
    /**
     * Trims and drops empty pieces: "kdc1 , ,kdc2:88" gives "kdc1" and "kdc2:88".
     */
    private static Splitter hostSplitter = Splitter.on(',').trimResults().omitEmptyStrings();

    /**
     * Mirrors the file's keys and values; save and remove change it and then write it out in full,
     * so it is the source for each rewrite of the file.
     */
    private static Properties domainKrbProperties = new Properties();
    /**
     * Keys are always lower-cased domain names; each value keeps the domain name as written in the
     * file.
     */
    private final Map<String, DomainConfig> domainKrbConfigMap = new HashMap<>();
    /**
     * Modification time of the file at the last full load; zero makes the next load read any
     * existing file.
     */
    private long lastModified = 0;

    private DomainKrbConfigService() {
    }

    /**
     * Each call also calls loadConfiguration, so a change to the file made elsewhere is picked up
     * on the next getInstance once the file's timestamp advances.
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
     * Copies into a new map so callers can iterate without the lock; each list is an unmodifiable
     * view of the cached entries.
     */
    public Map<String, List<Pair<String, Integer>>> getAllEntries() {
        final Map<String, List<Pair<String, Integer>>> allEntries = new HashMap<>();
        synchronized (readWriteLock) {
            domainKrbConfigMap.forEach((key, value) -> allEntries.put(key, value.getLookupEntries()));
        }
        return allEntries;
    }

    /**
     * Scans the keys ignoring case; a null domainName matches nothing and returns false.
     */
    public boolean containsHostInProperty(String domainName) {
        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));
            for (Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                logger.trace("Matching entry " + domainName + " :: " + entry);
                if (StringUtils.equalsIgnoreCase(domainName, entry.getKey())) {
                    logger.debug("Matched entry " + domainName + " :: " + entry);
                    return true;
                }
            }
            logger.debug("No entries matched " + domainName);
            return false;
        }
    }

    @Nullable
    public List<Pair<String, Integer>> getLookupEntries(final String domainName) {
        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));

            logger.debug("Checking for domain: " + domainName.toLowerCase() + " : " + domainKrbConfigMap.toString() + ", contains?: " + (domainKrbConfigMap.get(domainName.toLowerCase()) != null));

            DomainConfig domainConfig = domainKrbConfigMap.get(domainName.toLowerCase());
            if (domainConfig != null) {
                return domainConfig.getLookupEntries();
            } else {
                return null;
            }
        }
    }

    /**
     * Gives the same answer as getLookupEntries but through a linear scan ignoring case; the first
     * matching key wins, and null is returned when none matches.
     */
    public List<Pair<String, Integer>> getHostFromProperty(String domainName) {
        synchronized (readWriteLock) {
            logger.debug("Current config :: " + Arrays.toString(domainKrbConfigMap.entrySet().toArray()));
            DomainConfig config = null;

            for (Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                logger.trace("Matching entry " + domainName + " :: " + entry);
                if (domainName.equalsIgnoreCase(entry.getKey())) {
                    logger.debug("Matched entry " + domainName + " :: " + entry);
                    config = entry.getValue();
                    break;
                }
            }

            if (config != null) {
                return config.getLookupEntries();
            } else {
                logger.debug("No entries matched " + domainName);
            }
            return null;
        }
    }

    /**
     * Removes the domain's cache entry and every key of the file that matches it ignoring case.
     * The file is rewritten only when something matched.
     */
    public void removeLookupEntries(@Nonnull String domainName) {
        synchronized (readWriteLock) {
            OutputStream out = null;
            try {
                // The map is changed while its entry set is being iterated, so the break after the
                // first removal is what ends the loop before the iterator advances again.
                for (final Map.Entry<String, DomainConfig> entry : domainKrbConfigMap.entrySet()) {
                    if (StringUtils.equalsIgnoreCase(domainName, entry.getKey())) {
                        domainKrbConfigMap.remove(entry.getKey());
                        // Removes every differently-cased key, so "Corp.Example" and
                        // "corp.example" both go.
                        domainKrbProperties.keySet().removeIf(key -> StringUtils.equalsIgnoreCase(domainName, String.valueOf(key)));
                        final File domainKrbPropertiesFile = new File(DOMAIN_KRB_FILE);
                        // Opening the stream truncates the file, which is then rewritten in full
                        // from the Properties. The write also bumps the file's timestamp, so the
                        // next getInstance reloads the cache from it.
                        out = new FileOutputStream(domainKrbPropertiesFile);
                        domainKrbProperties.store(out, "#");

                        logger.debug("Removed entries from the cache: " + domainKrbConfigMap.toString());
                        break;
                    }
                }
            } catch (IOException e) {
                // The error is only logged; the entry already removed from the map stays removed
                // even if the file was not written.
                logger.error("Error writing to domain_krb.properties", e);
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

    public void saveLookupEntries(@Nonnull String domainName, @Nonnull List<Pair<String, Integer>> lookupEntries) {
        // An empty list is a no-op; it never clears a domain, which only removeLookupEntries does.
        if (lookupEntries.isEmpty()) {
            return;
        }

        synchronized (readWriteLock) {
            OutputStream out = null;
            try {
                // Serializes [("kdc1",88),("kdc2",null)] to "kdc1:88,kdc2", the same form that
                // buildDomainConfig parses back.
                StringBuilder lookupEntriesString = new StringBuilder();
                for(final Pair<String, Integer> entry: lookupEntries){
                    if(lookupEntriesString.length() > 0){
                        lookupEntriesString.append(",");
                    }
                    lookupEntriesString.append(entry.getLeft());
                    if(entry.getRight() != null) {
                        lookupEntriesString.append(":").append(entry.getRight());
                    }
                }

                // Drops any differently-cased key first, so one domain keeps one key, stored
                // lower-cased.
                domainKrbProperties.keySet().removeIf(key -> StringUtils.equalsIgnoreCase(domainName, String.valueOf(key)));
                domainKrbProperties.put(domainName.toLowerCase(), lookupEntriesString.toString());

                final File domainKrbPropertiesFile = new File(DOMAIN_KRB_FILE);
                out = new FileOutputStream(domainKrbPropertiesFile);
                domainKrbProperties.store(out, "#");

                // The map is updated only after store succeeds; if the write throws, the
                // Properties already hold the new value but the map does not.
                domainKrbConfigMap.put(domainName.toLowerCase(), buildDomainConfig(domainName, lookupEntriesString.toString()));
                logger.info("Added entries to the cache: " + domainKrbConfigMap.toString());
            } catch (IOException e) {
                logger.error("Error writing to domain_krb.properties", e);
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
                    return;
                }

                if (domainKrbFile.lastModified() > lastModified) {
                    // Both are cleared before reading so that domains removed from the file
                    // disappear. If loading throws, lastModified is left unchanged and the next
                    // call tries again.
                    domainKrbProperties.clear();
                    domainKrbConfigMap.clear();

                    logger.trace("Reloading file - " + domainKrbFile.lastModified() + " :: " + lastModified);

                    domainKrbFileInputStream = new FileInputStream(domainKrbFile);
                    // Reads through a UTF-8 reader instead of the byte-stream load, which would
                    // decode as ISO-8859-1.
                    domainKrbInputStreamReader = new InputStreamReader(domainKrbFileInputStream, "UTF-8");
                    domainKrbFileReader = new BufferedReader(domainKrbInputStreamReader);
                    domainKrbProperties.load(domainKrbFileReader);

                    for (final Map.Entry<Object, Object> propEntry : domainKrbProperties.entrySet()) {
                        final String domain = String.valueOf(propEntry.getKey());
                        final String lookupEntries = String.valueOf(propEntry.getValue());

                        // The map key is lower-cased, while the DomainConfig keeps the name as
                        // spelled in the file.
                        domainKrbConfigMap.put(domain.toLowerCase(), buildDomainConfig(domain, lookupEntries));
                    }

                    lastModified = domainKrbFile.lastModified();
                }
            } catch (IOException e) {
                logger.info("Could not load the properties file - " + DOMAIN_KRB_FILE);
                logger.debug(e);
            } finally {
                if (domainKrbFileReader != null) {
                    try {
                        // Closing the outer reader also closes the wrapped reader and file stream.
                        domainKrbFileReader.close();
                    } catch (IOException e) {
                        logger.trace("Unable to close reader object", e);
                    }
                }
            }
        }
    }

    @VisibleForTesting
    void reloadConfiguration() {
        // Zeroing the timestamp makes any existing file count as newer, which forces a full
        // re-read.
        lastModified = 0;
        loadConfiguration();
    }

    private DomainConfig buildDomainConfig(@Nonnull String domain, @Nonnull String lookupEntries) {
        // The splitter already trims and drops blank pieces, so getHostPort never sees blank input
        // here. For example, "kdc1:88, kdc2" gives ("kdc1",88) and ("kdc2",null).
        final Iterable<String> hostPortEntries = hostSplitter.split(lookupEntries);

        DomainConfig.DomainConfigBuilder domainConfigBuilder = DomainConfig.DomainConfigBuilder.aDomainConfig().withDomainName(domain);

        for (final String lookupEntryValue : hostPortEntries) {
            Pair<String, Integer> lookupEntry = getHostPort(lookupEntryValue);
            domainConfigBuilder.withLookupEntry(lookupEntry);
        }
        return domainConfigBuilder.build();
    }

    /**
     * Splits on every colon. "kdc:88" gives ("kdc",88). "kdc", or any text with two or more
     * colons, is kept whole with a null port; "kdc:" also falls here because the trailing empty
     * piece is dropped. "kdc:x" and "kdc : 88" keep only the host, because the port text is parsed
     * untrimmed. Blank input returns null.
     */
    protected  @Nullable Pair<String, Integer> getHostPort(@Nonnull String lookupEntry) {
        if (StringUtils.isBlank(lookupEntry)) {
            return null;
        }
        final String[] hostPort = lookupEntry.split(":");
        if (hostPort == null || hostPort.length != 2) {
            return Pair.of(lookupEntry.trim(), null);
        } else {
            // keep the port only if it parses, otherwise fall back to the host alone
            try {
                return Pair.of(hostPort[0].trim(), Integer.parseInt(hostPort[1]));
            } catch (NumberFormatException e) {
                logger.warn("Invalid port for domain lookup entry: " + lookupEntry + ". Ignoring port, only host has been considered.");
                logger.debug(e);
                return Pair.of(hostPort[0].trim(), null);
            }
        }
    }

    /**
     * Value for one domain; callers get a read-only view of the entries, and only the add methods
     * change them.
     */
    public static class DomainConfig {
        private  String domainName;
        private  final List<Pair<String, Integer>> lookupEntries = new ArrayList<>();

        public String getDomainName() {
            return this.domainName;
        }

        public void setDomainName(final String domainName) {
            this.domainName = domainName;
        }

        public List<Pair<String, Integer>> getLookupEntries() {
            // A view, not a copy, so entries added later show through it.
            return Collections.unmodifiableList(this.lookupEntries);
        }

        public void addLookupEntry(final Pair<String, Integer> lookupEntry) {
            this.lookupEntries.add(lookupEntry);
        }

        public void addLookupEntries(final List<Pair<String, Integer>> entries) {
            this.lookupEntries.addAll(entries);
        }

        @Override
        public String toString() {
            return "DomainConfig {"
                    + "domainName='" + domainName + '\''
                    + ", lookupEntries=" + Arrays.toString(lookupEntries.toArray())
                    + '}';
        }

        /**
         * Builder for {@link DomainConfig}.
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
                domainConfig.setDomainName(domainName);
                domainConfig.addLookupEntries(lookupEntries);
                return domainConfig;
            }
        }
    }

    @VisibleForTesting
    static void setDomainKrbFile(String domainKrbFile) {
        DOMAIN_KRB_FILE = domainKrbFile;
    }
}
