/*
 * A plain holder for whether Windows authentication is on, plus two sets of domain names split
 * into resolved and unresolved, with no checks or logic of its own.
 */
package com.vmware.horizon.connector.model;

import java.util.Set;

public class WindowsAuth {
    private boolean windowsAuthentication;
    private Set<String> resolvedDomains;
    private Set<String> unresolvedDomains;
    
    /**
     * Leaves both domain sets null and the flag false.
     */
    public WindowsAuth() {
    }
    
    /**
     * Stores both sets by reference, so later changes the caller makes to them show through the
     * getters.
     */
    public WindowsAuth(boolean windowsAuthentication, Set<String> resolvedDomains, Set<String> unresolvedDomains) {
        this.windowsAuthentication = windowsAuthentication;
        this.resolvedDomains = resolvedDomains;
        this.unresolvedDomains = unresolvedDomains;
    }
    
    /**
     * Uses a get prefix rather than is for the boolean.
     */
    public boolean getWindowsAuthentication() {
        return windowsAuthentication;
    }
    
    public void setWindowsAuthentication(boolean windowsAuthentication) {
        this.windowsAuthentication = windowsAuthentication;
    }
    
    public Set<String> getResolvedDomains() {
        return resolvedDomains;
    }
    
    public void setResolvedDomains(Set<String> resolvedDomains) {
        this.resolvedDomains = resolvedDomains;
    }
    
    public Set<String> getUnresolvedDomains() {
        return unresolvedDomains;
    }
    
    public void setUnresolvedDomains(Set<String> unresolvedDomains) {
        this.unresolvedDomains = unresolvedDomains;
    }
}
