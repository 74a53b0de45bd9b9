package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthType;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.AuthenticationMethodInUseException;
import com.vmware.horizon.common.api.exception.AuthenticationMethodNotFoundException;
import com.vmware.horizon.common.api.exception.DuplicateAuthenticationMethodException;
import com.vmware.horizon.common.api.exception.InvalidDefaultAuthMethodException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface AuthenticationMethodService extends TenantAware {

  /**
   * Retrieves {@link com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod} by
   * methodName
   *
   * @param orgId      The orgId
   * @param methodName Name of the authentication method
   * @return {@link com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod} the method
   *     entity
   */
  @Nullable AuthenticationMethod loadByAuthMethodName(
      final int orgId, @Nonnull final String methodName);

  /**
   * Retrieves List of {@link AuthenticationMethod} for the authTypeUuid.
   *
   * @param orgId        The orgId
   * @param authTypeUuid UUID of the authentication type
   * @return the list of entities
   */
  List<AuthenticationMethod> loadByAuthTypeUuid(
      final int orgId, @Nonnull final UUID authTypeUuid) throws InvalidIdException;

    /**
     * Retrieves List of {@link AuthenticationMethod} for the authType.
     *
     * @param orgId        The orgId
     * @param authType The authType enum
     * @return the list of entities
     */
    List<AuthenticationMethod> loadByAuthType(
        final int orgId, @Nonnull final AuthType authType);

  /**
   * Retrieves list of {@link AuthenticationMethod} for a list of passed methodNames
   *
   * @param orgId       The orgId
   * @param methodNames List with names of the authentication method
   * @return a list of {@link
   *     com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod}
   */
  @Nullable List<AuthenticationMethod> loadByAuthMethodNameList(
      final int orgId, @Nonnull final List<String> methodNames);

  /**
   * Given an {@param samlAuthnContext} {@link AuthenticationMethod} is returned when the field
   * {@link AuthenticationMethod}samlAuthnContext} matches with the param given
   *
   * @param orgId The orgId
   * @return If match is found will return the match {@link
   *     com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod}
   */
  @Nullable AuthenticationMethod loadWorkspaceAuthMethodBySamlAuthnContext(
      final int orgId, @Nonnull final String samlAuthnContext);

  /**
   * Retrieves all internal {@link AuthenticationMethod} for an oganization
   *
   * @param orgId The orgId
   * @return A list of {@link AuthenticationMethod}
   */
  @Nonnull List<AuthenticationMethod> loadInternalAuthMethods(final int orgId);

  /**
   * Retrieves default {@link AuthenticationMethod} for an organization
   *
   * @param orgId The orgId
   * @return {@link AuthenticationMethod} with isDefault set to true
   */
  @Nonnull AuthenticationMethod loadDefaultAuthMethod(final int orgId);

  /**
   * Returns a non-null list, so an organization with no method supporting the score yields an
   * empty list, not null.
   */
  @Nonnull List<AuthenticationMethod> findAuthMethodsSupportingScore(
      final int orgId, final int score);

  /**
   * Returns a non-null list, so an organization without methods yields an empty list.
   */
  @Nonnull List<AuthenticationMethod> getAllAuthMethodsForOrg(final int orgId);

  /** Retrieves all enterprise {@link AuthenticationMethod}'s for an organization */
  @Nonnull List<AuthenticationMethod> getAllEnterpriseAuthMethodsForOrg(int orgId);

  /**
   * Throws AuthenticationMethodNotFoundException instead of returning null. methodId is a boxed
   * Integer and must not be null.
   */
  @Nonnull AuthenticationMethod loadByAuthMethodId(
      final int orgId, @Nonnull final Integer methodId)
      throws AuthenticationMethodNotFoundException;

  /**
   * UUID counterpart of loadByAuthMethodId. A missing method throws instead of returning null.
   */
  @Nonnull AuthenticationMethod loadByAuthMethodUuid(
          int orgId, @Nonnull UUID uuid) throws AuthenticationMethodNotFoundException;

  /**
   * Takes the organization runtime alongside the entity. A rejected change surfaces as one of the
   * declared checked exceptions, never as a null result.
   */
  @Nonnull AuthenticationMethod updateAuthenticationMethod(
      @Nonnull final AuthenticationMethod authMethod, OrganizationRuntime organizationRuntime)
      throws AuthenticationMethodNotFoundException, InvalidIdException, DuplicateAuthenticationMethodException;

  /**
   * Moves one method to newOrder within orgId. Both ids are boxed and must not be null.
   */
  @Nonnull
  AuthenticationMethod updateAuthenticationMethodOrder(
          final int orgId, @Nonnull Integer authenticationMethodId, @Nonnull Integer newOrder)
          throws AuthenticationMethodNotFoundException, InvalidIdException;

  /**
   * Takes no orgId, so the id alone selects the method to delete. A method still in use is refused
   * with AuthenticationMethodInUseException.
   */
  void deleteAuthMethod(@Nonnull final Integer authMethodId)
      throws AuthenticationMethodNotFoundException, AuthenticationMethodInUseException;

  /**
   * Creates a method with a generated identity. Use createAuthMethodWithUuid to supply the UUID.
   * methodOrder is a boxed Integer and must not be null.
   */
  @Nonnull AuthenticationMethod createAuthMethod(
      final int orgId,
      @Nonnull final String methodName,
      @Nonnull final Integer methodOrder,
      @Nonnull final String samlAuthnContext,
      final boolean isDefault,
      final boolean enabled,
      final boolean isInternal)
      throws InvalidDefaultAuthMethodException, DuplicateAuthenticationMethodException;

  /**
   * Same as createAuthMethod with an optional UUID. The uuid parameter is the only nullable
   * argument.
   */
  @Nonnull  AuthenticationMethod createAuthMethodWithUuid(final int orgId,
                                                          @Nonnull final String methodName,
                                                          @Nonnull final Integer methodOrder,
                                                          @Nonnull final String samlAuthnContext,
                                                          final boolean isDefault,
                                                          final boolean enabled,
                                                          final boolean isInternal,
                                                          @Nullable UUID uuid)
      throws InvalidDefaultAuthMethodException, DuplicateAuthenticationMethodException;

  /**
   * Reports usage through both the boolean result and AuthenticationMethodInUseException, so
   * callers have to handle both outcomes.
   */
  boolean isAuthMethodInUseByPolicy(@Nonnull final Integer authMethodId)
      throws AuthenticationMethodInUseException, AuthenticationMethodNotFoundException;

  /**
   * Returns a Set, so SAML context values shared by several methods appear once.
   */
  @Nonnull Set<String> getAllSupportedValuesForSamlContext(int orgId);

  /**
   * Retrieves list of {@link AuthenticationMethod} for a list of passed samlAuthnContexts
   *
   * @param orgId            The orgId
   * @param samlAuthContexts List with names of the SAML authentication
   * @return a list of {@link
   *     com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod}
   */
  @Nullable List<AuthenticationMethod> loadBySamlAuthnContextList(
      final int orgId, @Nonnull final List<String> samlAuthContexts);

  /**
   * Retrieves list of {@link AuthenticationMethod} for a list of passed authMethodIds
   *
   * @param orgId       The orgId
   * @param authMethodIds List with IDs of the authentication method
   * @return a list of {@link
   *     com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod}
   */
  @Nonnull List<AuthenticationMethod> loadByAuthMethodIdList(
          final int orgId, @Nonnull final List<Integer> authMethodIds);
}
