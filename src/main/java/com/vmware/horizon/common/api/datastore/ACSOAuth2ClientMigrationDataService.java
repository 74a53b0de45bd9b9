/*
 * A read contract for OAuth2 client migration. It returns extended client records for one customer
 * site, filtered by an optional last run time and last client id, and the ids of OIDC clients.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.migrations.OAuth2ClientExtended;

import java.sql.Timestamp;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

public interface ACSOAuth2ClientMigrationDataService  {

	List<OAuth2ClientExtended> getExtendedOAuth2Clients(@Nonnull String customerSite, Optional<Timestamp> lastRunTime, Optional<Integer> lastClientId);

	List<Integer> getOIDCClients();
}
