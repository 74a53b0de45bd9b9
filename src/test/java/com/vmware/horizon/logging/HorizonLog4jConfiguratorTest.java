/*
 * Checks that HorizonLog4jConfigurator, given a number and a file location containing a `${...}`
 * system property, resolves that property and switches Log4j 2 to the named properties file. The
 * check is that the active configuration's source is that file and that an INFO line reaches the
 * file appender it defines.
 */
package com.vmware.horizon.logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Log setup from the file the settings name, with system properties resolved in its name. */
class HorizonLog4jConfiguratorTest {

    @Test
    void configuresLoggingFromTheNamedFile(@TempDir Path dir) throws Exception {
        Path logFile = dir.resolve("horizon.log");
        Path config = dir.resolve("log4j2.properties");
        Files.write(config, String.join("\n",
                "appender.file.type = File",
                "appender.file.name = FILE",
                "appender.file.fileName = " + logFile,
                "appender.file.layout.type = PatternLayout",
                "appender.file.layout.pattern = %p %c %m%n",
                "rootLogger.level = info",
                "rootLogger.appenderRef.file.ref = FILE").getBytes(StandardCharsets.UTF_8));
        new HorizonLog4jConfigurator(); // as the launcher's, from classpath:log4j2.properties: the named file replaces it
        System.setProperty("horizon.test.logdir", dir.toString());
        try {
            // The property has to be set while this constructor runs, because the location is
            // resolved there. It is cleared right afterwards so no later test sees it.
            new HorizonLog4jConfigurator(1000, "${horizon.test.logdir}/log4j2.properties");
        } finally {
            System.clearProperty("horizon.test.logdir");
        }
        LogManager.getLogger("idm.test").info("configured from the file");
        assertTrue(LoggerContext.getContext(false).getConfiguration().getConfigurationSource().getLocation().endsWith("log4j2.properties"));
        String logged = new String(Files.readAllBytes(logFile), StandardCharsets.UTF_8);
        // The pattern `%p %c %m%n` renders level, logger name and message, which gives this exact
        // text. The file content is passed as the failure message.
        assertTrue(logged.contains("INFO idm.test configured from the file"), logged);
    }
}
