package com.vmware.horizon.connector.auth.broker;

import com.vmware.horizon.adapter.deployment.AdapterRipper;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.authAdapter.AdapterService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.launcher.Launcher;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The connector's /hc configuration (as the launcher builds it) with one auth adapter loaded as the
 * connector loads it: the adapter's jar as the build packs it, deployed for the tenant through
 * AdapterService into its own class realm (DeploymentRuntime), configured as the admin pages
 * configure it and mapped to its auth method in the tenant's state; logins go through
 * ConnectorAuthBrokerService.login.
 */
public final class HcAuthBroker implements AutoCloseable {

    public static final TenantStateId TENANT = new TenantStateId("acme", "conn1");

    private final String stateDirectory = System.getProperty("connector.state.directory");
    private final AnnotationConfigApplicationContext owned;
    private final ApplicationContext hc;
    private final State state;
    private final String className;
    /** The adapter as the realm loaded it (its class is not the test's copy). */
    public final IdpAdapter adapter;

    public HcAuthBroker(Path tmp, Class<? extends IdpAdapter> adapterClass) throws Exception {
        this(tmp, adapterClass, null);
    }

    /** running: the /hc context of a running launcher, or null to build one as the launcher does. */
    public HcAuthBroker(Path tmp, Class<? extends IdpAdapter> adapterClass, ApplicationContext running) throws Exception {
        this(tmp, adapterClass, running, adapterJar(adapterClass));
    }

    /** jar: the adapter's jar, the build's or one a test packs (the tests' own adapter). */
    public HcAuthBroker(Path tmp, Class<? extends IdpAdapter> adapterClass, ApplicationContext running, File jar) throws Exception {
        if (running == null) {
            System.setProperty("connector.state.directory", tmp.resolve("state").toString());
            owned = new AnnotationConfigApplicationContext();
            for (String name : Launcher.CONTEXTS.get("/hc")) {
                owned.register(Class.forName(name));
            }
            owned.refresh();
        } else {
            owned = null;
        }
        hc = running == null ? owned : running;
        InstalledAdapter installed = new AdapterRipper().loadInfo(jar).stream()
                .filter(a -> a.getClassName().equals(adapterClass.getName())).findFirst().get();
        className = installed.getClassName();
        state = hc.getBean(StateService.class).getState(TENANT);
        state.getInstalledIdpAdapters().put(className, installed);
        AdapterService adapters = hc.getBean(AdapterService.class);
        adapters.deployAdapter(className, jar.getPath(), state);
        adapter = (IdpAdapter) adapters.loadAdapter(className);
    }

    /** The loaded adapter checks and completes the values; the state keeps them for its auth method. */
    public void configure(Map<String, String> config, AuthAdapterCallback callback) throws AuthAdapterConfigException {
        adapter.setConfigurationAttributes(TENANT.toString(), null, config, Locale.ENGLISH, callback);
        state.addOrUpdateIdpAdapterConfig(className, config);
        state.getAuthMethodIdpAdapterMap().put(adapter.getSupportedAuthMethods().get(0), className);
    }

    /** A login for the adapter's auth method; trusted input (may be null) is what the server kept. */
    public AuthnAdapterResponse login(HttpServletRequest request, HttpServletResponse response,
                                      Map<String, String> input, Map<String, String> trusted) throws Exception {
        AuthnAdapterRequest authn = new AuthnAdapterRequest();
        authn.setAdapterAuthnContext(adapter.getSupportedAuthMethods().get(0));
        authn.setInputParameters(input);
        authn.setTrustedInputParameters(trusted == null ? null : new HashMap<>(trusted));
        return hc.getBean(ConnectorAuthBrokerService.class).login(TENANT, request, response, authn);
    }

    @Override
    public void close() {
        if (owned == null) {
            return;
        }
        owned.close();
        if (stateDirectory == null) {
            System.clearProperty("connector.state.directory");
        } else {
            System.setProperty("connector.state.directory", stateDirectory);
        }
    }

    /** The adapter's jar as the build packs it (pom.xml, maven-jar-plugin): target/adapters/*-<package>.jar. */
    private static File adapterJar(Class<?> adapterClass) {
        String pkg = adapterClass.getPackageName();
        String suffix = "-" + pkg.substring(pkg.lastIndexOf('.') + 1) + ".jar";
        return new File("target/adapters").listFiles((dir, name) -> name.endsWith(suffix))[0];
    }
}
