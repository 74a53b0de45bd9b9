package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The installed auth adapters of a tenant as the REST API lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthAdapters {

    private List<AuthAdapter> items;

    public AuthAdapters() {
    }

    public AuthAdapters(List<AuthAdapter> items) {
        this.items = items;
    }

    public List<AuthAdapter> getItems() {
        return items;
    }

    public void setItems(List<AuthAdapter> items) {
        this.items = items;
    }
}
