package com.vmware.horizon.launcher;

import com.vmware.horizon.tomcat.CustomRealm;
import com.vmware.horizon.tomcat.CustomTrustManager;
import com.vmware.horizon.tomcat.exceptions.CustomCertificateException;
import com.vmware.idm.common.constants.Const;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRegistration;

import org.apache.catalina.Context;
import org.apache.catalina.authenticator.SSLAuthenticator;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;
import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

/**
 * The appliance host: one embedded Tomcat 9 with the web contexts /hc (connector), /cfg (configurator)
 * and /SAAS (service side), cross-context on. Each context is a Spring web context set up as its web.xml
 * would: a ContextLoaderListener over an AnnotationConfigWebApplicationContext whose contextConfigLocation
 * names the configuration classes, and a DispatcherServlet on "/" that serves the same context.
 *
 * Every path the code reads under /usr/local/horizon is pointed at the launcher's home folder through the
 * settings the code reads: vmware.idm.install.dir (conf, runtime-config.properties, scripts, bin),
 * connector.state.directory, catalina.base, and vmware.idm.base.dir (home/base: the appliance's /opt
 * tree, with the cert proxy's conf/cert-proxy.properties the configurator watches, created when missing). Settings given with -D win.
 *
 * Settings of the launcher: launcher.home (default target/horizon), launcher.port (default 8080,
 * 0 picks a free one), launcher.address (default 127.0.0.1), launcher.shutdownPort (default 8005).
 * With launcher.httpsPort (0 picks a free one) also an HTTPS connector with the server key of
 * launcher.keystoreFile (PKCS12 or JKS, password launcher.keystorePass): client certificates are checked
 * by CustomTrustManager against the CAs of the request's tenant (TenantContext) and mapped by
 * CustomRealm, the realm of /hc (the connector's certificate login asks for them with
 * request.authenticate). That check needs the request's thread, so the certificate is asked for by a
 * renegotiation when a request authenticates (TLS 1.2: JSSE has no post-handshake authentication).
 */
public final class Launcher {

    private static final Logger log = Logger.getLogger(Launcher.class.getName());

    /**
     * The configuration classes of each context, in contextConfigLocation order.
     */
    public static final Map<String, List<String>> CONTEXTS;
    static {
        Map<String, List<String>> contexts = new LinkedHashMap<>();
        contexts.put("/hc", Arrays.asList(
                "com.vmware.horizon.logging.HorizonLog4jConfigurator", // log setup, in no scan
                "com.vmware.horizon.ConnectorServiceApiConfig",
                "com.vmware.horizon.AdapterLdapConfig",
                // a @Component outside the connector's scans, which the directory beans autowire
                "com.vmware.horizon.common.utils.system.ApplianceUtil",
                // the tenant filter and what it autowires, outside the connector's scans
                "com.vmware.horizon.common.filter.TenantContextFilter",
                "com.vmware.horizon.common.tenant.utils.TenantRequestUtils",
                "com.vmware.horizon.common.utils.SuiteTokenRequestUtils"));
        contexts.put("/cfg", Arrays.asList(
                "com.vmware.horizon.ConnectorServiceApiConfig",
                "com.vmware.horizon.launcher.ConfiguratorConfig",
                "com.vmware.horizon.launcher.AdminAuthConfig",
                // as in /hc: the directory beans the connector's scan brings in autowire it
                "com.vmware.horizon.common.utils.system.ApplianceUtil"));
        contexts.put("/SAAS", Arrays.asList(
                "com.vmware.horizon.launcher.ServiceConfig",
                // a @Component outside the scans, which TenantRequestUtils (the tenant filter's) autowires
                "com.vmware.horizon.common.utils.SuiteTokenRequestUtils"));
        CONTEXTS = Collections.unmodifiableMap(contexts);
    }

    /**
     * The tenant of each request (TenantContextFilter, bean "TenantContextFilter") for the connector
     * and the service side. Before it the URL rewrite filter's rule sets the tenant of a /t/{tenant}/ path
     * as the request attribute UrlRewriteFilter.tenantId, which the filter reads in tenant-in-path mode;
     * its rule file is read from the classpath (confPath: not in the context, so the system class loader).
     */
    private static final List<String> TENANT_FILTER_CONTEXTS = Arrays.asList("/hc", "/SAAS");
    private static final String TENANT_FILTER_BEAN = "TenantContextFilter";
    private static final String URL_REWRITE_CONF = "com/vmware/horizon/launcher/urlrewrite.xml";
    /**
     * The admin authentication of the configurator (AdminAuthConfig's filter chain).
     */
    private static final String ADMIN_AUTH_CONTEXT = "/cfg";
    private static final String ADMIN_AUTH_FILTER_BEAN = "springSecurityFilterChain";
    /**
     * Client certificates (CLIENT-CERT with CustomRealm) for the connector's certificate login.
     */
    private static final String CLIENT_CERT_CONTEXT = "/hc";

    private final Tomcat tomcat = new Tomcat();
    private final Map<String, Context> contexts = new LinkedHashMap<>();
    private final Map<String, Throwable> failures = new ConcurrentHashMap<>();
    private final File home;
    private Connector httpsConnector;

    private Launcher(File home) {
        this.home = home;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = start(new File(System.getProperty("launcher.home", "target/horizon")),
                                  Integer.getInteger("launcher.port", 8080));
        // Stops on SIGTERM/Ctrl-C, or, as Tomcat's server.xml does, on "SHUTDOWN" sent to the shutdown port.
        Thread hook = new Thread(() -> {
            launcher.stop();
            System.err.println("Launcher stopped");
        }, "launcher-stop");
        Runtime.getRuntime().addShutdownHook(hook);
        if (!launcher.failedContexts().isEmpty()) {
            log.severe("Contexts that failed to start: " + launcher.failedContexts());
        }
        launcher.tomcat.getServer().setPort(Integer.getInteger("launcher.shutdownPort", 8005));
        launcher.tomcat.getServer().setAddress(System.getProperty("launcher.address", "127.0.0.1"));
        launcher.tomcat.getServer().await();
        // After SHUTDOWN, or after the hook's stop on a signal: the hook stops the launcher (exit waits for it).
        System.exit(0);
    }

    /**
     * Points the install paths at home, then starts Tomcat with the three contexts.
     */
    public static Launcher start(File home, int port) throws IOException, LifecycleException {
        home = home.getAbsoluteFile();
        File webapps = new File(home, "webapps");
        // Read once when com.vmware.idm.common.constants.Const loads: set before anything touches it.
        System.setProperty("vmware.idm.install.dir",
                           System.getProperty("vmware.idm.install.dir", home.getPath()));
        System.setProperty("vmware.idm.base.dir",
                           System.getProperty("vmware.idm.base.dir", new File(home, "base").getPath()));
        File certProxyConf = Paths.get(System.getProperty("vmware.idm.base.dir"), "opt", "vmware", "certproxy", "conf",
                "cert-proxy.properties").toFile();
        Files.createDirectories(certProxyConf.getParentFile().toPath());
        certProxyConf.createNewFile();
        File conf = new File(Const.confDirectory);
        System.setProperty("connector.state.directory",
                           System.getProperty("connector.state.directory", conf.getPath() + File.separator));
        Files.createDirectories(conf.toPath());
        File runtimeConfig = new File(Const.runtimeConfigProperties);
        if (!runtimeConfig.exists()) {
            Files.write(runtimeConfig.toPath(), Collections.singletonList(
                    "# Read by the web contexts (RuntimeConfigInitializer) and by ConfigHelper."),
                    StandardCharsets.UTF_8);
        }
        // ConfigHelper saves its settings only into an existing one.
        new File(conf, "system-config.properties").createNewFile();

        Launcher launcher = new Launcher(home);
        Tomcat tomcat = launcher.tomcat;
        // Sets catalina.base (unless given), which Const.idmInstanceDirectory reads.
        String catalinaBase = System.getProperty("catalina.base", new File(home, "tomcat").getPath());
        tomcat.setBaseDir(catalinaBase);
        // The configurator reads the Tomcat connectors from conf/server.xml: this one has no SSL connector.
        File serverXml = Paths.get(catalinaBase, "conf", "server.xml").toFile();
        if (!serverXml.exists()) {
            Files.createDirectories(serverXml.getParentFile().toPath());
            Files.write(serverXml.toPath(), Collections.singletonList("<Server><Service name=\"Tomcat\"><Connector port=\""
                    + port + "\" protocol=\"HTTP/1.1\"/></Service></Server>"), StandardCharsets.UTF_8);
        }
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setProperty("address", System.getProperty("launcher.address", "127.0.0.1"));
        tomcat.setConnector(connector);
        if (System.getProperty("launcher.httpsPort") != null) {
            Connector https = new Connector();
            https.setPort(Integer.getInteger("launcher.httpsPort"));
            https.setProperty("address", System.getProperty("launcher.address", "127.0.0.1"));
            https.setSecure(true);
            https.setScheme("https");
            https.setProperty("SSLEnabled", "true");
            SSLHostConfig ssl = new SSLHostConfig();
            ssl.setProtocols("TLSv1.2");
            ssl.setTrustManagerClassName(CustomTrustManager.class.getName());
            SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(ssl, SSLHostConfigCertificate.Type.UNDEFINED);
            certificate.setCertificateKeystoreFile(new File(System.getProperty("launcher.keystoreFile")).getAbsolutePath());
            certificate.setCertificateKeystorePassword(System.getProperty("launcher.keystorePass"));
            ssl.addCertificate(certificate);
            https.addSslHostConfig(ssl);
            tomcat.getService().addConnector(https);
            launcher.httpsConnector = https;
        }
        tomcat.getHost().setAutoDeploy(false);

        for (Map.Entry<String, List<String>> entry : CONTEXTS.entrySet()) {
            String path = entry.getKey();
            // Sibling folders: ConnectorOperationMode looks for a SAAS folder beside its own.
            File docBase = new File(webapps, path.substring(1));
            Files.createDirectories(docBase.toPath());
            Context context = tomcat.addContext(path, docBase.getPath());
            context.setCrossContext(true);
            if (path.equals(CLIENT_CERT_CONTEXT)) {
                try {
                    context.setRealm(new CustomRealm());
                } catch (CustomCertificateException e) {
                    throw new IOException(e);
                }
                context.setLoginConfig(new LoginConfig("CLIENT-CERT", null, null, null));
                context.getPipeline().addValve(new SSLAuthenticator());
            }
            context.addServletContainerInitializer((classes, servletContext) -> {
                servletContext.setInitParameter(ContextLoader.CONTEXT_CLASS_PARAM,
                                                AnnotationConfigWebApplicationContext.class.getName());
                servletContext.setInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, String.join(",", entry.getValue()));
                servletContext.setInitParameter(ContextLoader.CONTEXT_INITIALIZER_CLASSES_PARAM,
                                                RuntimeConfigInitializer.class.getName());
                servletContext.addListener(new ContextLoaderListener() {
                    @Override
                    public void contextInitialized(ServletContextEvent event) {
                        try {
                            super.contextInitialized(event);
                        } catch (RuntimeException | Error e) {
                            launcher.failures.put(path, e);
                            throw e;
                        }
                    }
                });
                if (TENANT_FILTER_CONTEXTS.contains(path)) {
                    FilterRegistration.Dynamic rewrite = servletContext.addFilter("UrlRewriteFilter", UrlRewriteFilter.class);
                    rewrite.setInitParameter("confPath", URL_REWRITE_CONF);
                    rewrite.setInitParameter("statusEnabled", "false"); // no /rewrite-status page
                    rewrite.addMappingForUrlPatterns(null, false, "/*");
                    // As web.xml would: a proxy to the filter bean, which the context's configuration creates.
                    servletContext.addFilter(TENANT_FILTER_BEAN, new DelegatingFilterProxy(TENANT_FILTER_BEAN))
                            .addMappingForUrlPatterns(null, false, "/*");
                }
                if (path.equals(ADMIN_AUTH_CONTEXT)) {
                    servletContext.addFilter(ADMIN_AUTH_FILTER_BEAN, new DelegatingFilterProxy(ADMIN_AUTH_FILTER_BEAN))
                            .addMappingForUrlPatterns(null, false, "/*");
                }
                ServletRegistration.Dynamic dispatcher =
                        servletContext.addServlet("dispatcher", DispatcherServlet.class);
                dispatcher.setInitParameter("contextAttribute",
                                            WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
                dispatcher.setLoadOnStartup(1);
                dispatcher.addMapping("/");
            }, null);
            launcher.contexts.put(path, context);
        }

        tomcat.start();
        for (String path : launcher.contexts.keySet()) {
            launcher.logContext(path);
        }
        try {
            Files.write(new File(home, "launcher.pid").toPath(),
                        Collections.singletonList(String.valueOf(ProcessHandle.current().pid())),
                        StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.log(Level.WARNING, "Could not write launcher.pid", e);
        }
        log.info("Launcher up on " + connector.getProperty("address") + ":" + launcher.getPort()
                 + " (home " + home + ", " + ManagementFactory.getRuntimeMXBean().getName() + ")");
        return launcher;
    }

    private void logContext(String path) {
        WebApplicationContext spring = getSpringContext(path);
        if (spring == null) {
            Throwable failure = failures.get(path);
            Throwable cause = failure;
            while (cause != null && cause.getCause() != null) {
                cause = cause.getCause();
            }
            log.severe(path + ": context failed to start (" + getContext(path).getState() + ")"
                       + (failure != null ? ": " + failure + (cause != failure ? "; root cause: " + cause : "") : ""));
            return;
        }
        List<String> names = new ArrayList<>();
        for (String name : spring.getBeanDefinitionNames()) {
            if (!name.startsWith("org.springframework.")) {
                names.add(name);
            }
        }
        log.info(path + ": started, " + names.size() + " beans: " + names);
    }

    public Context getContext(String path) {
        return contexts.get(path);
    }

    /**
     * The Spring context of a web context, or null when it did not start.
     */
    public WebApplicationContext getSpringContext(String path) {
        Context context = contexts.get(path);
        ServletContext servletContext = context == null ? null : context.getServletContext();
        Object attribute = servletContext == null ? null
                : servletContext.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        return attribute instanceof WebApplicationContext ? (WebApplicationContext) attribute : null;
    }

    public List<String> failedContexts() {
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Context> entry : contexts.entrySet()) {
            if (entry.getValue().getState() != LifecycleState.STARTED || getSpringContext(entry.getKey()) == null) {
                failed.add(entry.getKey());
            }
        }
        return failed;
    }

    public int getPort() {
        return tomcat.getConnector().getLocalPort();
    }

    /**
     * The local port of the HTTPS connector, or -1 without launcher.httpsPort.
     */
    public int getHttpsPort() {
        return httpsConnector == null ? -1 : httpsConnector.getLocalPort();
    }

    public File getHome() {
        return home;
    }

    /**
     * Stops the contexts (their Spring contexts close and destroy their beans) and the server.
     */
    public synchronized void stop() {
        try {
            if (tomcat.getServer().getState().isAvailable()) {
                tomcat.stop();
            }
            if (tomcat.getServer().getState() != LifecycleState.DESTROYED) {
                tomcat.destroy();
            }
        } catch (LifecycleException e) {
            log.log(Level.WARNING, "Stopping Tomcat failed", e);
        }
    }
}
