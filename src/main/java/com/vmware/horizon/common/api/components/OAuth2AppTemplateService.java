/*
 * Declares per-organization storage operations for OAuth2 app template entities: lookup by
 * template id, listing by service provider or for the whole organization with optional paging,
 * saving and deleting. Every method takes the organization id first; the single lookup may return
 * null, while each list method is declared non-null.
 */
package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2AppTemplateDb;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.exception.NotFoundException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OAuth2AppTemplateService extends TenantAware {
    @Nullable
    OAuth2AppTemplateDb getOAuth2AppTemplate(int orgId, @Nonnull String templateId) throws MyOneLoginException;

    /**
     * Paging may be null, and the returned list is declared non-null, so callers can iterate it
     * without checking for null.
     */
    @Nonnull
    List<OAuth2AppTemplateDb> getOAuth2AppTemplatesByServiceProviderId(int orgId, UUID serviceProviderId,
            @Nullable PagingInfo paging) throws MyOneLoginException;

    @Nonnull
    OAuth2AppTemplateDb saveOAuth2AppTemplate(int orgId, @Nonnull OAuth2AppTemplateDb template) throws MyOneLoginException;

    void deleteOAuth2AppTemplate(int orgId, @Nonnull OAuth2AppTemplateDb template) throws NotFoundException, MyOneLoginException;

    @Nonnull
    List<OAuth2AppTemplateDb> getAllOAuth2AppTemplates(int orgId, @Nullable PagingInfo paging) throws MyOneLoginException;

    @Nonnull
    List<OAuth2AppTemplateDb> getAllOAuth2AppTemplatesForOrg(int orgId, @Nullable PagingInfo paging) throws MyOneLoginException;
}
