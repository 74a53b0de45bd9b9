package com.example.adapters;

import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A small auth adapter for the adapter-deployment tests: it is packed into a jar (packJar) and
 * loaded through its own class realm. It lets a user in when the PIN sent equals the configured one
 * (a sensitive attribute).
 */
public class PinAdapter extends BaseAdapter {

    @Override
    public AuthnAdapterResponse login(String tenant, Map<String, String> configurationAttributes,
                                      HttpServletRequest request, HttpServletResponse response,
                                      Map<String, String> inputParameters) {
        String expected = configurationAttributes.get("pin");
        String given = inputParameters == null ? null : inputParameters.get("pin");
        if (expected != null && expected.equals(given)) {
            return new AuthnAdapterResponse(AuthnAdapterResponse.AuthnStatus.SUCCESS, 0, inputParameters.get("username"), null);
        }
        return new AuthnAdapterResponse(AuthnAdapterResponse.AuthnStatus.FAILURE, 401, null, "pin.invalid");
    }

    @Override
    public List<String> getSupportedAuthMethods() {
        return Collections.singletonList("urn:test:pin");
    }

    @Override
    public String getAdapterVersion() {
        return "1.0";
    }

    /** Packs this package (the compiled test adapters) into dir/pin-adapter.jar, as the tests deploy it. */
    public static File packJar(Path dir) throws Exception {
        Path classes = Paths.get(PinAdapter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File jar = dir.resolve("pin-adapter.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             Stream<Path> files = Files.list(classes.resolve("com/example/adapters"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                out.putNextEntry(new ZipEntry("com/example/adapters/" + file.getFileName()));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return jar;
    }
}

/** Not public: the ripper must not offer it. */
class HiddenAdapter extends PinAdapter {
}

/** Parent inside the same jar, so the ripper walks one level up to IdpAdapter. */
abstract class BaseAdapter extends IdpAdapter {

    @Override
    public void setConfigurationAttributes(String tenant, Map<String, String> oldConfigurationAttributes,
                                           Map<String, String> newConfigurationAttributes, Locale locale,
                                           com.vmware.horizon.authAdapter.AuthAdapterCallback callback) {
    }

    @Override
    public ConfigAttribute setConfigurationAttribute(String tenant, Map<String, String> configurationAttributes,
                                                     String attributeName, String attributeValue, Locale locale) {
        return null;
    }

    @Override
    public List<ConfigAttribute> getConfigurationAttributes(String tenant, Map<String, String> configurationAttributes,
                                                            Locale locale,
                                                            com.vmware.horizon.authAdapter.AuthAdapterCallback callback) {
        List<ConfigAttribute> attributes = new ArrayList<>();
        // the PIN is sensitive: the connector keeps it encrypted in the tenant's state file
        attributes.add(new ConfigAttribute("pin", "PIN", null, true, true, ConfigAttribute.AttributeUIType.PASSWORD, null));
        return attributes;
    }

    @Override
    public void reset(String tenant, Locale locale) {
    }

    @Override
    public byte[] getImage(String imageName) {
        return null;
    }
}
