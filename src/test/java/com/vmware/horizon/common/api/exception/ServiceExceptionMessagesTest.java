/*
 * Checks that ServiceException and its subclasses carry an HTTP status and resolve message keys
 * from the shipped bundles through Messages. It also checks that the password policy text comes
 * from the main bundle. The third test scans the main Java sources with three regular expressions.
 * It collects every literal message key looked up through Messages, and every key, key constant or
 * enum key that an exception class passes on. Each key must exist in the bundle it is read from,
 * and all missing ones are gathered before a single assertion reports them.
 */
package com.vmware.horizon.common.api.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.saas.to.PasswordPolicyEvaluationResult;
import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.horizon.common.utils.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Errors carry their HTTP status and a message resolved from the shipped bundles. */
class ServiceExceptionMessagesTest {

    @Test
    void errorsResolveTheirKeyWithTheirArguments() {
        // getMessage returns the bare key, while getLocalizedMessage formats the bundle text with
        // the constructor argument, so 17 appears in the text.
        GroupNotFoundException notFound = new GroupNotFoundException(17);
        assertEquals(404, notFound.getHttpStatus().getStatusCode());
        assertEquals("group.not.found", notFound.getMessage());
        assertEquals("Group not found: 17", notFound.getLocalizedMessage());

        // With a null status the exception falls back to 500, and text that is not a bundle key is
        // used verbatim.
        ServiceException plain = new ServiceException(null, "The directory is busy");
        assertEquals(ServiceException.HttpStatus.INTERNAL_SERVER_ERROR, plain.getHttpStatus());
        assertEquals("The directory is busy", plain.getLocalizedMessage(), "text that is no key is shown as it is");
        // An unknown key is not an error: it comes back wrapped in three question marks on each
        // side.
        assertEquals("???no.such.key???", Messages.getErrorMessage("no.such.key"));
    }

    @Test
    void passwordPolicyIsDescribedFromTheMainBundle() {
        PasswordPolicyTO policy = new PasswordPolicyTO();
        policy.setMinLen(8);
        policy.setMinDigit(2);
        // Only minimum length and minimum digits are set, so exactly two requirement lines appear,
        // joined by a newline.
        assertEquals("At least 8 characters\nAt least 2 digits",
                new PasswordPolicyEvaluationResult("password.policy.failure", false, policy).getMinPolicyRequirement());
        assertEquals("The password does not meet the password policy", Messages.getMessage("password.policy.failure"));
    }

    /**
     * Group 1 is the lookup method and group 2 is a literal dotted key directly followed by a
     * comma or a closing parenthesis. A key passed in a variable does not match.
     */
    private static final Pattern LOOKUP = Pattern.compile(
            "[Mm]essages\\s*\\.\\s*(getMessage|getString|getErrorMessage)\\(\\s*\"([\\w.]+)\"\\s*[,)]");
    /**
     * Has three alternatives. The first two are a constructor, super or this call whose first
     * argument, after an optional HttpStatus constant, is either a literal key (group 1) or an
     * identifier (group 2). For example, super(HttpStatus.NOT_FOUND, "group.not.found", id) gives
     * group 1 = group.not.found. The third is an enum constant line such as NAME("key"), which
     * gives group 3.
     */
    private static final Pattern RAISE = Pattern.compile("(?:\\bnew \\w+|\\bsuper|\\bthis)\\(\\s*(?:HttpStatus\\.\\w+,\\s*)?"
            + "(?:\"([\\w.]+)\"|([A-Za-z_]\\w*))\\s*[,)]|\\n\\s*[A-Z_]+\\(\"([\\w.]+)\"\\)");
    /**
     * Maps a String constant's name to its literal key, so that identifiers caught by RAISE group
     * 2 can be resolved.
     */
    private static final Pattern CONSTANT = Pattern.compile("String\\s+(\\w+)\\s*=\\s*\"([\\w.]+)\"\\s*;");

    /**
     * Scans the main sources: keys looked up through Messages or an adapter's messages, and the keys,
     * key constants and key enums of the exception classes, must be in the bundle they are read from
     * (an adapter's getString reads MessageResources only).
     */
    @Test
    void everyKeyTheCodeNamesIsInItsBundle() throws IOException {
        Properties main = load("MessageResources.properties");
        Properties all = load("ErrorMessageResources.properties");
        // The merged set holds the keys of both bundles. Keys present in both take the main
        // bundle's value, but only key presence is checked here.
        all.putAll(main);
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("."))) {
            // Keeps only main Java sources of modules whose directory name is three digits, an
            // underscore and a word.
            for (Path file : files.filter(f -> f.toString().matches(".*/\\d{3}_\\w+/src/main/java/.*\\.java"))
                    .collect(Collectors.toList())) {
                String source = new String(Files.readAllBytes(file), "UTF-8");
                for (Matcher m = LOOKUP.matcher(source); m.find(); ) {
                    // A getString lookup is checked against the main bundle alone. getMessage and
                    // getErrorMessage lookups are checked against both bundles.
                    if (!(m.group(1).equals("getString") ? main : all).containsKey(m.group(2))) {
                        missing.add(m.group(2) + " " + file);
                    }
                }
                // The raise checks apply only to files under an exception path that declare a
                // class extending a type whose name ends in Exception.
                if (!file.toString().contains("/exception") || !source.matches("(?s).*class \\w+ extends \\w*Exception\\b.*")) {
                    continue;
                }
                // Constants are collected per file, so an identifier defined in another file
                // resolves to null and is skipped.
                Map<String, String> constants = new HashMap<>();
                for (Matcher m = CONSTANT.matcher(source); m.find(); ) {
                    constants.put(m.group(1), m.group(2));
                }
                for (Matcher m = RAISE.matcher(source); m.find(); ) {
                    // A literal key wins, then an enum constant's key, and last an identifier
                    // resolved through this file's constants.
                    String key = m.group(1) != null ? m.group(1) : m.group(3) != null ? m.group(3) : constants.get(m.group(2));
                    if (key != null && !all.containsKey(key)) {
                        missing.add(key + " " + file);
                    }
                }
            }
        }
        // TreeSet keeps the "key path" entries sorted, so the failure message is stable.
        assertTrue(missing.isEmpty(), "keys missing from their bundle: " + missing);
        assertEquals("Forbidden", new ForbiddenException().getLocalizedMessage());
    }

    private static Properties load(String bundle) throws IOException {
        Properties properties = new Properties();
        // A bundle missing from the classpath gives a null stream, and the load fails rather than
        // returning empty properties.
        try (InputStream in = ServiceExceptionMessagesTest.class.getClassLoader().getResourceAsStream(bundle)) {
            properties.load(in);
        }
        return properties;
    }
}
