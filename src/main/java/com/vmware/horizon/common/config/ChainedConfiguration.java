/*
 * Combines three Configuration sources into one read-only view: a properties file on the
 * classpath, a runtime properties file on disk that may reload when it changes, and overrides
 * supplied by the caller. Each typed getter asks the overrides first, then the runtime layer, then
 * the defaults, and returns the first non-null answer. Only the default layer receives the
 * caller's default value, so that value is returned only when no layer holds the key. Key listings
 * merge all three layers without duplicates, and every mutator throws, so changes must be made on
 * the underlying configurations.
 */
package com.vmware.horizon.common.config;

import com.norrolio.tacsag.common.Const;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 * A Configuration instance which looks at multiple underlying configuration instances (in reverse order, e.g. highest priority first)
 * for values to provide.
 *
 */
public class ChainedConfiguration implements Configuration {

	/**
	 * Reload check interval used by the convenience constructor; it is converted to milliseconds
	 * (60 s becomes 60000 ms) before it reaches the reloading strategy.
	 */
	public static final int RUNTIME_CONFIG_RELOAD_DELAY_SECONDS = 60;

	/*
	 * There is no ordering rule for any of these properties. Multiple properties with the same name
	 * coming from this object will only ever return a single answer.
	 */


	private final Configuration defaultConfig;      // loaded from jar
	/**
	 * Never null after construction: a missing runtime layer is replaced by an empty
	 * BaseConfiguration, so getters can call it without checks.
	 */
	private final Configuration runtimeConfig;       // loaded from filesystem
	/**
	 * Highest-priority layer; like runtimeConfig, it becomes an empty BaseConfiguration when none
	 * is given.
	 */
	private final Configuration overrides;   // these will be specified by instantiator

	/**
	 * don't call this from builders, will load all config values.
	 * @throws ConfigurationException
	 */
	public ChainedConfiguration() throws ConfigurationException {
		// Passes no overrides, so the chain still has three layers with an empty top layer.
		this(null);
	}

	/**
	 * don't call this from builders, will load all config values.
	 * @param overrides
	 * @throws ConfigurationException
	 */
	public ChainedConfiguration(@Nullable Configuration overrides) throws ConfigurationException {
		// Both file-backed layers are built here, before the chain exists, and a
		// ConfigurationException from either one propagates to the caller.
		this(aDefaultConfiguration(), aRuntimeConfiguration(TimeUnit.SECONDS.toMillis(RUNTIME_CONFIG_RELOAD_DELAY_SECONDS)), overrides);
	}

	/**
	 * defaultConfig is stored as given and every getter dereferences it, so callers must pass a
	 * non-null value.
	 */
	public ChainedConfiguration(@Nonnull Configuration defaultConfig, @Nullable Configuration runtimeConfig, @Nullable Configuration overrides){
		this.defaultConfig = defaultConfig;
		this.runtimeConfig = runtimeConfig != null ? runtimeConfig : new BaseConfiguration();
		this.overrides = overrides != null ? overrides : new BaseConfiguration();
	}

	public static Configuration aDefaultConfiguration() throws ConfigurationException {
		// The path is resolved on the classpath, so the defaults come from whichever jar or
		// directory holds that resource.
		return new PropertiesConfiguration(ChainedConfiguration.class.getResource("/spring/default-config.properties"));
	}

	/**
	 * builds a configuration representing settings at {@link com.norrolio.tacsag.common.Const#runtimeConfigProperties}
	 * Need to use first avenue of instantiating PropertiesConfiguration object since we allow refresh delay to be variable
	 *
	 * @return
	 * @throws ConfigurationException
	 */
	public static PropertiesConfiguration aRuntimeConfiguration(@Nullable Long refreshDelay) throws ConfigurationException {
		// Unlike the defaults, this path is read from the filesystem.
		PropertiesConfiguration runtimeConfig = new PropertiesConfiguration(new File(Const.runtimeConfigProperties));
		// With a null delay no reloading strategy is set, so values are read only once, at load
		// time.
		if(refreshDelay != null) {
			// allow property values to be reloaded periodically rather than just once
			FileChangedReloadingStrategy reloadingStrategy = new FileChangedReloadingStrategy();
			// The delay is in milliseconds; the strategy checks the file's modification time at
			// most once per delay, when a property is accessed.
			reloadingStrategy.setRefreshDelay(refreshDelay);
			runtimeConfig.setReloadingStrategy(reloadingStrategy);
		}
		return runtimeConfig;
	}

	@Override
	public Iterator<String> getKeys(String prefix) {
		// Keys come out in this order: defaults, then runtime, then overrides, each key only once.
		return union(defaultConfig.getKeys(prefix),runtimeConfig.getKeys(prefix),overrides.getKeys(prefix));
	}

	@Override
	public Properties getProperties(String key) {
		// An empty Properties from a layer counts as absent, so the next layer is consulted; when
		// all layers are empty, a fresh empty Properties is returned rather than null.
		return getFirstNonNull(nullifyIfEmpty(overrides.getProperties(key)),nullifyIfEmpty(runtimeConfig.getProperties(key)),
				nullifyIfEmpty(defaultConfig.getProperties(key)),new Properties());
	}

	@Override
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		// Boxing the default keeps the result non-null, so the unboxing on return cannot hit a
		// null.
		return getBoolean(key,Boolean.valueOf(defaultValue));
	}

	@Override
	public Boolean getBoolean(String key, Boolean defaultValue) {
		// The upper layers get a null default so that a missing key yields null and falls through.
		// Example: key absent from the overrides, "true" at runtime, "false" in the defaults gives
		// true.
		return getFirstNonNull(overrides.getBoolean(key,null), runtimeConfig.getBoolean(key,null), defaultConfig.getBoolean(key,defaultValue));
	}

	@Override
	public byte getByte(String key) {
		return getByte(key,(byte)0);
	}

	@Override
	public byte getByte(String key, byte defaultValue) {
		return getByte(key,Byte.valueOf(defaultValue));
	}

	@Override
	public Byte getByte(String key, Byte defaultValue) {
		return getFirstNonNull(overrides.getByte(key,null), runtimeConfig.getByte(key,null), defaultConfig.getByte(key,defaultValue));
	}

	@Override
	public double getDouble(String key) {
		return getDouble(key,0D);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return getDouble(key,Double.valueOf(defaultValue));
	}

	@Override
	public Double getDouble(String key, Double defaultValue) {
		return getFirstNonNull(overrides.getDouble(key,null), runtimeConfig.getDouble(key,null), defaultConfig.getDouble(key,defaultValue));
	}

	@Override
	public float getFloat(String key) {
		return getFloat(key,0F);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return getFloat(key,Float.valueOf(defaultValue));
	}

	@Override
	public Float getFloat(String key, Float defaultValue) {
		return getFirstNonNull(overrides.getFloat(key,null), runtimeConfig.getFloat(key,null), defaultConfig.getFloat(key,defaultValue));
	}

	@Override
	public int getInt(String key) {
		return getInt(key,0);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		// The int overloads route through getInteger, which follows the same three-layer order.
		return getInteger(key,Integer.valueOf(defaultValue));
	}

	@Override
	public Integer getInteger(String key, Integer defaultValue) {
		return getFirstNonNull(overrides.getInteger(key,null), runtimeConfig.getInteger(key,null), defaultConfig.getInteger(key,defaultValue));
	}

	@Override
	public long getLong(String key) {
		return getLong(key,0L);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return getLong(key,Long.valueOf(defaultValue));
	}

	@Override
	public Long getLong(String key, Long defaultValue) {
		return getFirstNonNull(overrides.getLong(key,null), runtimeConfig.getLong(key,null), defaultConfig.getLong(key,defaultValue));
	}

	@Override
	public short getShort(String key) {
		return getShort(key,(short)0);
	}

	@Override
	public short getShort(String key, short defaultValue) {
		return getShort(key, Short.valueOf(defaultValue));
	}

	@Override
	public Short getShort(String key, Short defaultValue) {
		return getFirstNonNull(overrides.getShort(key,null), runtimeConfig.getShort(key,null), defaultConfig.getShort(key,defaultValue));
	}

	@Override
	public BigDecimal getBigDecimal(String key) {
		// With a null default, this returns null when no layer holds the key.
		return getBigDecimal(key,null);
	}

	@Override
	public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
		return getFirstNonNull(overrides.getBigDecimal(key,null), runtimeConfig.getBigDecimal(key,null), defaultConfig.getBigDecimal(key,defaultValue));
	}

	@Override
	public BigInteger getBigInteger(String key) {
		return getBigInteger(key,null);
	}

	@Override
	public BigInteger getBigInteger(String key, BigInteger defaultValue) {
		return getFirstNonNull(overrides.getBigInteger(key,null), runtimeConfig.getBigInteger(key,null), defaultConfig.getBigInteger(key,defaultValue));
	}

	@Override
	public String getString(String key) {
		return getString(key,null);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return getFirstNonNull(overrides.getString(key, null), runtimeConfig.getString(key,null), defaultConfig.getString(key, defaultValue));
	}

	@Override
	public String[] getStringArray(String key) {
		// Uses the same empty-counts-as-absent rule as getProperties; when every layer is empty, a
		// new zero-length array is returned, never null.
		return getFirstNonNull(
				nullifyIfEmpty(overrides.getStringArray(key)),
				nullifyIfEmpty(runtimeConfig.getStringArray(key)),
				nullifyIfEmpty(defaultConfig.getStringArray(key)),
				new String[0]
		);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public List<Object> getList(String key) {
		// The raw ArrayList fits the List<?> parameter, which is why the warnings are suppressed;
		// a missing key yields this empty list.
		return getList(key, new ArrayList(0));
	}

	@Override
	public List<Object> getList(String key, List<?> defaultValue) {
		return getFirstNonNull(overrides.getList(key, null), runtimeConfig.getList(key,null), defaultConfig.getList(key, defaultValue));
	}

	@Override
	public Object getProperty(String key) {
		// Returns the stored object without conversion, or null when no layer holds the key.
		return getFirstNonNull(overrides.getProperty(key), runtimeConfig.getProperty(key), defaultConfig.getProperty(key));
	}

	@Override
	public boolean isEmpty() {
		// The chain is empty only when all three layers are empty.
		return defaultConfig.isEmpty() && runtimeConfig.isEmpty() && overrides.isEmpty();
	}

	@Override
	public boolean containsKey(String key) {
		// Precedence does not matter here because any layer holding the key makes the result true.
		return defaultConfig.containsKey(key) || runtimeConfig.containsKey(key) || overrides.containsKey(key);
	}

	//
	// -------------------------- Mutator methods are not supported
	//

	@Override
	public void addProperty(String key, Object value) {
		// The chain is a read-only view, so all four mutators reject changes.
		throw new UnsupportedOperationException();
	}
	@Override
	public void setProperty(String key, Object value) {
		throw new UnsupportedOperationException();
	}
	@Override
	public void clearProperty(String key) {
		throw new UnsupportedOperationException();
	}
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<String> getKeys() {
		// Same merge as the prefixed variant, over every key.
		return union(defaultConfig.getKeys(),runtimeConfig.getKeys(),overrides.getKeys());
	}

	@Override
	public Configuration subset(String prefix) {
		// Each layer's subset keeps its priority, and the three-argument constructor is used, so
		// no files are reloaded.
		return new ChainedConfiguration(defaultConfig.subset(prefix), runtimeConfig.subset(prefix), overrides.subset(prefix));
	}

	@Nullable
	private <T> T getFirstNonNull(@Nonnull T... values) {
		// Returns the first non-null value in argument order, which callers pass from highest to
		// lowest priority. Every argument is evaluated before the call, so all layers are queried
		// even when the overrides already hold the answer.
		for (T value : values) {
			if (value != null) {
				return value;
			}
		}
		// Reached only when every argument is null.
		return null;
	}

	// collects the distinct elements of all iterators, keeping first-seen order
	@Nonnull
	private <T> Iterator<T> union(@Nonnull Iterator<T>... iterators) {
		Set<T> result = new LinkedHashSet<T>();

		for(Iterator<T> iterator : iterators) {
			// Null iterators are skipped rather than failing the merge.
			if(iterator != null) {
				while (iterator.hasNext()) {
					result.add(iterator.next());
				}
			}
		}
		// The result walks a snapshot, so later layer changes do not appear, and remove() affects
		// only the copy.
		return result.iterator();
	}

	private String[] nullifyIfEmpty(String[] value) {
		// Treats null and zero-length arrays alike, so getFirstNonNull passes over both.
		return value == null || value.length <= 0 ? null : value;
	}

	private Properties nullifyIfEmpty(Properties value) {
		// An empty Properties is treated like null, so the next layer is consulted.
		return value == null || value.isEmpty() ? null : value;
	}
}
