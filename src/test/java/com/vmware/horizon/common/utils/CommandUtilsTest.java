/*
 * Runs real OS commands (echo, cat, sh, sleep) through the CommandUtils overloads, so a POSIX
 * shell is needed. The tests check output capture, standard input, truncation, exit codes and
 * timeouts. The last test lays out a Tomcat-like tree in a temp directory. It gives
 * LogBundlerUtils a proxy ServletContext through Spring and expects the newest .tar.gz bundle.
 */
package com.vmware.horizon.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.common.utils.exceptions.CommandTimeoutException;
import com.vmware.horizon.components.logbundler.utils.LogBundlerUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** OS commands with captured output, input and timeout; the newest log bundle of the Tomcat instance. */
class CommandUtilsTest {

    @Test
    void runsCommandsAndReportsFailuresAndTimeouts() throws Exception {
        // A single string is split into arguments; the trailing newline that echo writes does not
        // appear in the result.
        assertEquals("hello world", CommandUtils.executeCommand("echo hello world"));
        // The second argument is written to the command's standard input, and cat echoes it back.
        assertEquals("from stdin", CommandUtils.executeCommand(new String[] {"cat"}, "from stdin\n"));
        // With a limit of 3, only "abc" is kept; a newline and a note containing "truncated"
        // follow it.
        String truncated = CommandUtils.executeCommand(new String[] {"sh", "-c", "echo abcdef"}, 3, 5000);
        assertTrue(truncated.startsWith("abc\n") && truncated.contains("truncated"), truncated);

        // Exit code 3 is raised as a CommandException carrying the code. Its message ends with
        // stdout and stderr joined by " / ".
        CommandException failed = assertThrows(CommandException.class,
                () -> CommandUtils.executeCommand(new String[] {"sh", "-c", "echo out; echo err >&2; exit 3"}));
        assertEquals(3, failed.getExitCode());
        assertTrue(failed.getMessage().endsWith("out / err"), failed.getMessage());

        // sleep 10 with a 300 ms timeout must throw well within five seconds, so the call does not
        // wait for the process to finish.
        long start = System.currentTimeMillis();
        assertThrows(CommandTimeoutException.class, () -> CommandUtils.executeCommand(new String[] {"sleep", "10"}, 300));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    void combinedOutputCarriesStderrToo() throws Exception {
        // With the final true, stderr becomes part of the returned text, in the order written:
        // "out\nerr".
        assertEquals("out\nerr", CommandUtils.executeCommand(new String[] {"sh", "-c", "echo out; echo err >&2"},
                null, null, Long.MAX_VALUE, 5000, true));
    }

    @Test
    void findsTheNewestLogBundle(@TempDir Path tomcat) throws Exception {
        // getRealPath returns webapps/cfg, and bundles sit in temp/vmlogs of the same instance, so
        // the lookup has to get from the webapp path to that directory.
        Path webapp = Files.createDirectories(tomcat.resolve("webapps/cfg"));
        Path logs = Files.createDirectories(tomcat.resolve("temp/vmlogs"));
        File older = Files.createFile(logs.resolve("a.tar.gz")).toFile();
        File newer = Files.createFile(logs.resolve("b.tar.gz")).toFile();
        // c.log has the newest time of all, but it is not a .tar.gz bundle, so it must be ignored.
        Files.createFile(logs.resolve("c.log")).toFile().setLastModified(System.currentTimeMillis() + 60000);
        // Setting a.tar.gz a minute back makes b.tar.gz the newest bundle.
        older.setLastModified(System.currentTimeMillis() - 60000);

        // Only getRealPath has a real answer. hashCode, equals and toString behave so that Spring
        // can keep and print the object; every other method returns null.
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletContext.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRealPath": return webapp.toString();
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "servlet context of " + webapp;
                        default: return null;
                    }
                });
        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
            // Registered through a supplier so that LogBundlerUtils can have the ServletContext
            // injected.
            ctx.registerBean(ServletContext.class, () -> servletContext);
            ctx.register(LogBundlerUtils.class);
            ctx.refresh();
            assertEquals(newer, ctx.getBean(LogBundlerUtils.class).getMostRecentLogBundle());
        }
    }
}
