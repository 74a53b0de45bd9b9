package com.vmware.horizon.adapters.securAdapter;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

	private static final Logger logger = LoggerFactory.getLogger(Utils.class);

	/**
	 * Falls back to the EN bundle if none exists for the locale. If EN is missing too, the second
	 * lookup throws.
	 */
	public static ResourceBundle getResourceBundle(Locale locale) {

		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle("MessageResources", locale);
		} catch (MissingResourceException ex) {
			bundle = ResourceBundle.getBundle("MessageResources", new Locale("EN"));
		}
		return bundle;
	}

	/***
	 * Builds the absolute tenant config path from the config base dir and the
	 * two parts of the tenantId separated by "@".
	 * 
	 * @param tenantId
	 *            in the form "first@second"; the path is base/second/first.
	 * @param configFile
	 *            to append to the tenant config dir path.
	 * @return the canonical path, or configFile if the path could not be built.
	 */
	public static String buildTenantConfigFilePath(@Nonnull String tenantId, @Nullable String configFile) {
		Preconditions.checkNotNull(tenantId);
		String absoluteTenantConfigFilePath = configFile;
		try {
			// "conn@tenant" gives ["conn", "tenant"]. split drops trailing empty strings, so
			// "conn@" has length 1, and "a@b@c" has length 3.
			String tenantConnector[] = tenantId.split(SecurIDConsts.TENANT_ID_SEPARATOR);
			// A failed check throws IllegalArgumentException, which the IOException catch does not
			// handle, so it reaches the caller.
			Preconditions.checkArgument(tenantConnector.length == 2);

			File tenantConfigDir = new File(
					new File(SecurIDConsts.CONFIG_BASE_DIR, tenantConnector[1]).getCanonicalPath(), tenantConnector[0]);
			String absoluteTenantConfigPath = tenantConfigDir.getCanonicalPath();
			// A blank configFile returns the tenant directory itself.
			if (StringUtils.isBlank(configFile)) {
				absoluteTenantConfigFilePath = absoluteTenantConfigPath;
			} else {
				absoluteTenantConfigFilePath = new File(absoluteTenantConfigPath, configFile).getCanonicalPath();
			}
		} catch (IOException e) {
			logger.error("Error when building tenant config path " + tenantId, e);
		}
		return absoluteTenantConfigFilePath;
	}

	/***
	 * Builds the tenant log file path from the log dir, the tenantId with "@"
	 * replaced by "-", and the log file name.
	 * 
	 * @param tenantId
	 * @param logFile
	 * @return the log file path.
	 */
	public static String buildTenantLogFilePath(@Nonnull String tenantId, @Nonnull String logFile) {
		Preconditions.checkNotNull(tenantId);
		Preconditions.checkNotNull(logFile);

		StringBuilder logFilePathBuilder = new StringBuilder(SecurIDConsts.LOG_BASE_DIR);
		// With tenantId "conn@tenant" and logFile "x.log", this appends "conn-tenant-x.log" to
		// LOG_BASE_DIR. Every "@" is replaced, not just the first.
		logFilePathBuilder.append(tenantId.toString().replace(SecurIDConsts.TENANT_ID_SEPARATOR, "-")).append("-")
				.append(logFile);
		return logFilePathBuilder.toString();
	}
}
