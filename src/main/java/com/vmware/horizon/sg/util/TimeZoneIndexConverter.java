package com.vmware.horizon.sg.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.stereotype.Component;

/**
 * Loads properties file containing the mapping between Java time zones and time zone info defined in 
 * https://msdn.microsoft.com/en-us/library/ms912391(v=winembedded.11).aspx
 */
@Component
public class TimeZoneIndexConverter {
    private final Properties tzProperties = new Properties();
    
    public TimeZoneIndexConverter() {
        // Loaded once per instance. A read failure is rethrown unchecked, so the component cannot
        // be created.
        try (InputStream is = TimeZoneIndexConverter.class.getResourceAsStream("/tzid_to_index.properties")) {
            tzProperties.load(is);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load properties file for Java to timezone index conversion", e);
        }
    }
    
    /**
     * Converts a Java time zone ID to an index.
     * @param timeZoneID The Java timezone name.
     * @return The Index mapped to this timezone.
     */
    public String javaTimeZoneIDToIndexTimeZone(String timeZoneID) {
        // Returns the index as text, or null if the ID is not in the file.
        return tzProperties.getProperty(timeZoneID);
    }
}
