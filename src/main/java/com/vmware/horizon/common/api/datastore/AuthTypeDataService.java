/*
 * Lists authentication types, stored as UUID-keyed records.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.AuthType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public interface AuthTypeDataService extends RecordDataService<AuthType, UUID> {

	@Nonnull
	List<AuthType> getAllAuthTypes();
}
