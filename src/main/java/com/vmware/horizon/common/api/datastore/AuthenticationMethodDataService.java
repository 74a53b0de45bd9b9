/*
 * Reads authentication methods for one org, matched by name, UUID, auth type UUID, SAML authn
 * context or id list. Single lookups are @Nullable. Several list lookups are @Nullable too, so
 * callers must check each result against its annotation.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/*
 * Data service for authentication methods.
 */
public interface AuthenticationMethodDataService extends TimeStampedRecordDataService<AuthenticationMethod> {

    /**
     * Returns null when the org has no method with that name.
     */
    @Nullable
    AuthenticationMethod loadByAuthMethodName(int orgId, @Nonnull String authMethodName);

    List<AuthenticationMethod> loadByAuthTypeUuid(int orgId, @Nonnull UUID authTypeUuid);

    @Nullable
    AuthenticationMethod loadByAuthMethodUuid(int orgId, @Nonnull UUID authMethodUuid);

    /**
     * A null result is allowed here, so check for null as well as for an empty list.
     */
    @Nullable
    List<AuthenticationMethod> loadByAuthMethodNameList(int orgId, @Nonnull List<String> authMethodNames);

    @Nonnull
    List<AuthenticationMethod> loadBySamlAuthnContext(int orgId, @Nonnull String samlAuthnContext);

    /**
     * Deprecated but still declared non-null, so implementations must always return a method for
     * the org.
     */
    @Deprecated
    @Nonnull
    AuthenticationMethod loadDefaultAuthMethod(int orgId);

    @Nonnull
    List<AuthenticationMethod> loadInternalAuthMethods(int orgId);

    /**
     * Picks the remote-API method for a SAML authn context; the workspace variant below takes the
     * same arguments but may return a different method.
     */
    @Nullable
    AuthenticationMethod loadRemoteApiAuthMethodBySamlAuthnContext(int orgId, @Nonnull String samlAuthnContext);

    @Nullable
    AuthenticationMethod loadWorkspaceAuthMethodBySamlAuthnContext(int orgId, @Nonnull String samlAuthnContext);

    @Nullable
    List<AuthenticationMethod> loadDefaultAuthMethodsBySamlAuthnContext(int orgId, @Nonnull String samlAuthnContext);

    /**
     * Takes an int score and returns a list declared never null, possibly empty.
     */
    @Nonnull
    List<AuthenticationMethod> findAuthMethodsSupportingScore(int orgId, int score);

    @Nonnull
    List<AuthenticationMethod> getAllAuthMethodsForOrg(int orgId);

    /**
     * Returns SAML context strings, not method objects, and the result may be null.
     */
    @Nullable
    List<String> getAllUniqueSamlContextsForOrg(int orgId);

    @Nullable
    List<AuthenticationMethod> loadBySamlAuthnContextList(int orgId, List<String> samlAuthnContexts);

    @Nonnull
    List<AuthenticationMethod> loadByIdList(int orgId, List<Integer> ids);

}
