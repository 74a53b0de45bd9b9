package com.norrolio.saas.rbac;

/**
 * Version 1 of the RBAC model: what a rule protects (a resource, optionally narrowed to
 * sub-resources) and what it allows on it. The constant names are the values written into the
 * XACML of a rule, so they must not be renamed.
 */
public final class RBACv1 {

    public enum ResourceType { userManagement, orgManagement, appManagement }

    public enum SubResourceType { profile, password, groups, roles, entitlements }

    public enum ActionType { create, read, update, delete }

    private RBACv1() {
    }
}
