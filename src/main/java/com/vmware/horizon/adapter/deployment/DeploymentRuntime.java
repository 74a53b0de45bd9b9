/*
 * Builds one root class realm at construction, fed by the JDK platform loader plus a fixed set of
 * packages and classes imported from the loader that holds IdpAdapter. deployPackage then gives
 * each adapter class name its own child realm containing that adapter's jar, wraps it in a
 * DeploymentContext and AdapterContext, and registers it under the same name. loadAdapter looks
 * that context up and creates the adapter instance on first use, turning every failure into null.
 * removeIdpAdapter disposes the named realm and drops the registry entry, so a name must be
 * deployed before it can be loaded.
 */
package com.vmware.horizon.adapter.deployment;

import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.connector.utils.Messages;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.codehaus.plexus.classworlds.ClassWorld;
import org.codehaus.plexus.classworlds.realm.ClassRealm;
import org.codehaus.plexus.classworlds.realm.DuplicateRealmException;
import org.codehaus.plexus.classworlds.realm.NoSuchRealmException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runtime adapter deployment environment.  All communication with underlying implementation used to deploy,
 * un-deploy, and execute.
 *
 */
@Component
public class DeploymentRuntime {

    private static final Logger log = Logger.getLogger(DeploymentRuntime.class);

    @Autowired
    protected Messages messages;

    /**
     * Keyed by the className given to deployPackage, which is also the id of that adapter's realm,
     * so one name identifies both.
     */
    private Map<String, AdapterContext> idpAdapters = new HashMap<>();

    /**
     * Owns every realm; ids must be unique within it, which is what makes a second deploy of the
     * same class name fail with DuplicateRealmException.
     */
    private final ClassWorld classWorld = new ClassWorld();

    public static final String ROOT_REALM_ID = "RootRealm";

    public DeploymentRuntime() {
        try {
            // The platform loader holds the JDK's classes (the bootstrap loader alone lacks modules
            // such as java.security.jgss). Adapters therefore see only JDK classes, their own jar
            // and the packages imported below.
            ClassRealm rootRealm = classWorld.newRealm(ROOT_REALM_ID, ClassLoader.getPlatformClassLoader());
            // Imports are resolved through the host's loader rather than the adapter jar, so the
            // IdpAdapter an adapter extends is the same class the host code sees.
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "com.vmware.horizon.authAdapter");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "org.apache.log4j");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "org.slf4j");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "javax.servlet");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "javax.ws.rs");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "com.amazonaws.xray");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "org.glassfish.jersey");
            // Single classes can be imported as well as whole packages; here only this class and
            // Pair are shared, not the rest of their packages.
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(),
                    "com.vmware.horizon.directory.ldap.dc.service.context.LdapSSLSocketFactory");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(),
                    "com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "com.vmware.horizon.tomcat");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "org.bouncycastle");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "com.vmware.horizon.feature.controller");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(), "com.vmware.horizon.directory.ldap.dc.krb");
            rootRealm.importFrom(IdpAdapter.class.getClassLoader(),
                    "com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer");
        } catch (DuplicateRealmException dre) {
            log.error("Logic error, there should be NO way to get a duplicate realm here", dre);
            throw new RuntimeException(messages.getMessage("message.duplicateRealm"), dre);
        }
    }

    /**
     * installedAdapters should hold an entry for className; otherwise the context gets a null
     * adapter and a later loadAdapter for this name returns null.
     */
    public void deployPackage(@Nonnull String className, @Nonnull String jarFile,
            @Nonnull Map<String, InstalledAdapter> installedAdapters) {
        try {
            ClassRealm rootRealm = classWorld.getRealm(ROOT_REALM_ID);
            // The root realm becomes this realm's parent, which is how the adapter reaches JDK
            // classes and the root imports.
            ClassRealm newRealm = classWorld.newRealm(className, rootRealm);
            // A path such as /opt/a.jar becomes the URL file:/opt/a.jar.
            newRealm.addURL(new File(jarFile).toURI().toURL());

            DeploymentContext context = new DeploymentContext(newRealm);
            InstalledAdapter adapter = installedAdapters.get(className);
            AdapterContext adapterContext = new AdapterContext(context, adapter);
            addIdpAdapter(className, adapterContext);
        } catch (NoSuchRealmException e) {
            log.fatal("No Root Realm exists.  Authentication adapter sub-system is completely broken!!!", e);
            throw new RuntimeException(messages.getMessage("message.noRootRealm"), e);
        } catch (MalformedURLException e) {
            log.error("Cannot load file, due to strange malformed URL problem: " + e.getMessage(), e);
            throw new RuntimeException(messages.getMessage("message.unableToLoadJar"), e);
        } catch (DuplicateRealmException e) {
            // The existing context is kept and nothing is replaced, so redeploying a name needs
            // removeIdpAdapter first.
            log.warn("Trying to deploy a package that is already deployed.  If this exception shows up frequently, "
                     + "it is an indication of an error: " + e.getMessage());
        }
    }

    /**
     * Each context caches its instance, so repeated calls return the same object; only the class
     * name is logged on failure, not the exception.
     */
    public Object loadAdapter(@Nonnull String adapterClassName) {
        try {
            AdapterContext adapterContext = getIdpAdapters().get(adapterClassName);

            if (adapterContext == null) {
                log.error("Cannot load adapter " + adapterClassName);
                return null;
            }

            return adapterContext.loadAdapter();
        } catch (Exception e) {
            log.error("Cannot load adapter " + adapterClassName);
            return null;
        }
    }


    public Map<String, AdapterContext> getIdpAdapters() {
        return idpAdapters;
    }

    /**
     * Replaces the whole registry without touching classWorld, so realms of entries dropped this
     * way stay until removeIdpAdapter disposes them by name.
     */
    public void setIdpAdapters(Map<String, AdapterContext> idpAdapters) {
        this.idpAdapters = idpAdapters;
    }

    public void addIdpAdapter(String adapterName, AdapterContext idpContext) {
        idpAdapters.put(adapterName, idpContext);
    }

    public void removeIdpAdapter(String adapterName) {
        try {
            // The map entry is removed even when no realm has this name, so entries added through
            // addIdpAdapter alone can still be cleared.
            classWorld.disposeRealm(adapterName);
        } catch (NoSuchRealmException e) {
            log.error("Unable to dispose of the adapter's realm " + adapterName);
        }

        idpAdapters.remove(adapterName);
    }
}
