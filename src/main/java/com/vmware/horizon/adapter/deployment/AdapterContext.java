package com.vmware.horizon.adapter.deployment;

import com.vmware.horizon.adapter.model.InstalledAdapter;

import javax.annotation.Nonnull;

/**
 * Context which keeps around the realm for an adapter.  Each adapter gets its own realm.
 */
public class AdapterContext {

    /**
     * Not thread safe: concurrent first calls to loadAdapter can each create an instance before
     * the field is set.
     */
    private final DeploymentContext context;
    private final InstalledAdapter adapter;
    private Object adapterReference = null;  // adapter instance, created on first load and reused

    public AdapterContext(DeploymentContext context, InstalledAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Loads the class through this adapter's own realm on the first call and caches the instance.
     * Later calls return the same object. The class needs an accessible no-argument constructor.
     */
    @Nonnull
    public Object loadAdapter() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (adapterReference == null) {
            Class cls = context.getRealm().loadClass(adapter.getClassName());
            adapterReference = cls.newInstance();
        }
        return adapterReference;
    }

    public DeploymentContext getContext() {
        return context;
    }

    public InstalledAdapter getInstalledAdapter() {
        return adapter;
    }
}
