/*
 * Fixed set of module kinds, each holding an integer id encryption method and a default-enabled
 * flag. Every constant passes 3 as the method, and SaaS is the only one enabled by default.
 */
package com.vmware.horizon.tenant.model;

public enum ModuleType {
    View(3, false),
    SaaS(3, true),
    ThinApp(3, false),
    AppV(3, false),
    Mobile(3, false),
    XenApp(3, false),
    Desktone(3, false),
    HorizonCloudExpress(3, false);

    private int idEncryptionMethod;
    private boolean isDefaultEnabled;

    ModuleType(int idEncryptionMethod, boolean defaultEnabled) {
        this.idEncryptionMethod = idEncryptionMethod;
        this.isDefaultEnabled = defaultEnabled;
    }

    /**
     * The name is the constant's declared identifier, for example "HorizonCloudExpress", with its
     * case unchanged.
     */
    public String getName() {
        return name();
    }

    public int getIdEncryptionMethod() {
        return idEncryptionMethod;
    }

    public boolean isDefaultEnabled() {
        return isDefaultEnabled;
    }

}
