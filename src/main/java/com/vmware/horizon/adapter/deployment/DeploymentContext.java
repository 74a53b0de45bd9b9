/*
 * Wraps the class realm created for one deployed adapter jar, so an AdapterContext can load the
 * adapter's class from it.
 */
package com.vmware.horizon.adapter.deployment;

import org.codehaus.plexus.classworlds.realm.ClassRealm;

/**
 * Root object holding onto class loaded adapters.
 *
 */
public class DeploymentContext {

    private final ClassRealm realm;

    public DeploymentContext(ClassRealm realm) {
        this.realm = realm;
    }

    public ClassRealm getRealm() {
        return realm;
    }

}
