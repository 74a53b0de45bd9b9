/*
 * Packs the compiled test adapter classes into a jar at run time, so the deployment code reads a
 * real file. One adapter is then followed through discovery, deployment, loading, a good and a bad
 * login, and removal. A second test covers a missing jar and a jar with no adapter class. A third
 * checks the REST conversion of configuration attributes: secret values masked, UI types mapped
 * and an unmapped type refused. The tests share only the temp directory, which JUnit gives fresh
 * to each test.
 */
package com.vmware.horizon.adapter.deployment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.example.adapters.PinAdapter;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authbroker.rest.AuthAdapterAttributeConverter;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AttributeUIType;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An adapter jar is read by AdapterRipper, deployed into its own class realm by
 * DeploymentRuntime, loaded and used to log a user in; its attributes are converted for REST.
 */
class AdapterDeploymentTest {

    /**
     * Holds each test's jars; JUnit deletes it after the test.
     */
    @TempDir
    Path tmp;

    /** Packs the compiled test adapters (package com.example.adapters) into a jar. */
    private File buildAdapterJar() throws Exception {
        // PinAdapter's code source is the class output directory, so resolving the package path
        // there gives the compiled adapter classes.
        Path classes = Paths.get(PinAdapter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path pkg = classes.resolve("com/example/adapters");
        File jar = tmp.resolve("pin-adapter.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             Stream<Path> files = Files.list(pkg)) {
            // Files.list is not recursive, so only the files directly in the package go in, each
            // under its package path.
            for (Path file : (Iterable<Path>) files::iterator) {
                out.putNextEntry(new ZipEntry("com/example/adapters/" + file.getFileName()));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
            // A non-class entry; loadInfo must pass over it and still report only the adapter.
            out.putNextEntry(new ZipEntry("META-INF/adapter.txt"));
            out.write("resources are skipped".getBytes("UTF-8"));
            out.closeEntry();
        }
        return jar;
    }

    @Test
    void adapterFoundInJarIsDeployedInItsOwnRealmAndLogsAUserIn() throws Exception {
        File jar = buildAdapterJar();

        List<InstalledAdapter> found = new AdapterRipper().loadInfo(jar);
        // Whatever else the package holds, exactly one class counts as an adapter.
        assertEquals(1, found.size());
        InstalledAdapter adapter = found.get(0);
        assertEquals(PinAdapter.class.getName(), adapter.getClassName());
        assertEquals("PinAdapter", adapter.getDisplayName());
        // The jar path is recorded as absolute, and deployPackage takes it from here.
        assertEquals(jar.getAbsolutePath(), adapter.getJarFile());

        DeploymentRuntime runtime = new DeploymentRuntime();
        Map<String, InstalledAdapter> installed = new HashMap<>();
        installed.put(adapter.getClassName(), adapter);
        // Takes the class name, the jar path and the installed adapters keyed by class name.
        runtime.deployPackage(adapter.getClassName(), adapter.getJarFile(), installed);

        Object loaded = runtime.loadAdapter(adapter.getClassName());
        // Loaded from the jar through the realm, not from the test class path.
        assertNotSame(PinAdapter.class, loaded.getClass());
        // A second load returns the same instance, so the runtime keeps loaded adapters rather
        // than making new ones.
        assertSame(loaded, runtime.loadAdapter(adapter.getClassName()));
        IdpAdapter idpAdapter = (IdpAdapter) loaded;
        assertEquals(Collections.singletonList("urn:test:pin"), idpAdapter.getSupportedAuthMethods());

        // The PIN in the configuration and the PIN in the user input must match; on success the
        // name id comes from the username input.
        Map<String, String> config = Collections.singletonMap("pin", "4711");
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("pin", "4711");
        AuthnAdapterResponse ok = idpAdapter.login("tenant1", config, null, null, input);
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, ok.getStatus());
        assertEquals("alice", ok.getNameId());

        // The mistake: a wrong PIN.
        input.put("pin", "0000");
        assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, idpAdapter.login("tenant1", config, null, null, input).getStatus());

        // Undeployed adapters and unknown names give null, not an exception.
        runtime.removeIdpAdapter(adapter.getClassName());
        // Removal makes later loads return null instead of the cached instance.
        assertNull(runtime.loadAdapter(adapter.getClassName()));
        assertNull(runtime.loadAdapter("com.example.adapters.Missing"));
    }

    @Test
    void ripperRefusesMissingJarAndFindsNothingInAJarWithoutAdapters() throws Exception {
        // A jar that does not exist is an IOException, not an empty result.
        assertThrows(IOException.class, () -> new AdapterRipper().loadInfo(tmp.resolve("none.jar").toFile()));
        File empty = tmp.resolve("empty.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(empty))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.closeEntry();
        }
        // A jar holding only a text entry yields an empty list.
        assertEquals(0, new AdapterRipper().loadInfo(empty).size());
    }

    @Test
    void restConversionHidesSecretsAndRefusesUnmappedUiTypes() {
        AuthAdapterAttributeConverter converter = new AuthAdapterAttributeConverter();
        // A plain textbox, a PASSWORD attribute with a real value, and a TEXT_BUTTON attribute,
        // converted in list order.
        List<AuthAdapterAttribute> out = converter.convertAuthAdapterAttributeList(Arrays.asList(
            new ConfigAttribute("host", "Host", "radius.example.com", true, false, ConfigAttribute.AttributeUIType.TEXTBOX, "h"),
            new ConfigAttribute("secret", "Secret", "s3cret", true, true, ConfigAttribute.AttributeUIType.PASSWORD, "h"),
            new ConfigAttribute("test", "Test", null, false, false, ConfigAttribute.AttributeUIType.TEXT_BUTTON, "h")));
        assertEquals("radius.example.com", out.get(0).getValue());
        // The password's real value is replaced by the placeholder, so REST output never carries
        // it.
        assertEquals(AuthAdapterAttributeConverter.PASSWORD_PLACEHOLDER, out.get(1).getValue());
        assertEquals(AttributeUIType.PASSWORD, out.get(1).getType());
        // The two enums name this type differently: TEXT_BUTTON becomes BUTTON.
        assertEquals(AttributeUIType.BUTTON, out.get(2).getType());
        // A null list gives an empty list rather than an exception.
        assertEquals(0, converter.convertAuthAdapterAttributeList(null).size());
        // SELECTION has no REST type in the converter, so converting a list that holds it throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> converter.convertAuthAdapterAttributeList(Collections.singletonList(
            new ConfigAttribute("pick", "Pick", null, false, false, ConfigAttribute.AttributeUIType.SELECTION, "h"))));
    }
}
