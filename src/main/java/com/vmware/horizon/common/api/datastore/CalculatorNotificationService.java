/*
 * Contract for recording and reading the latest update timestamp per object class and org id. The
 * getter may return null.
 */
package com.vmware.horizon.common.api.datastore;

import javax.annotation.Nullable;

public interface CalculatorNotificationService {

	void init();
	void destroy();
	void setLatestUpdateTimestamp(Class<?> objectClass, int orgId, long updateTimestamp);
	void setLatestUpdateTimestamp(String objectClassName, int orgId, long updateTimestamp);
	@Nullable
	Long getLatestUpdateTimestamp(String objectClassName, int orgId);

}
