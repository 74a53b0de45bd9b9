package com.vmware.horizon.sg.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.stereotype.Component;

/**
 * Loads the properties file containing the mapping between: Java time zones.
 * Windows time zone IDs
 */
@Component
public class TimeZoneConverter {
    private final Properties tzProperties = new Properties();

    public TimeZoneConverter() {
        // Read once at construction. An IOException makes construction fail.
        try (InputStream is = TimeZoneConverter.class.getResourceAsStream("/tzid_to_windows.properties")) {
            tzProperties.load(is);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load properties file for Java to Windows timezone conversion.", e);
        }
    }

    /**
     * Converts a Java time zone ID to a Windows time zone ID.
     * @param timeZoneID The Java timezone name.
     * @return The mapped Windows timezone name.
     */
    public String javaTimeZoneIDToWindowsId(String timeZoneID) {
        // Returns null for any ID not in the file, with no fallback.
        return tzProperties.getProperty(timeZoneID);
    }
}
