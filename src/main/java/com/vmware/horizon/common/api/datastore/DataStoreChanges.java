/*
 * Immutable result of one change query: ids of records changed within a time window,
 * deleted-object entries, and the id of the last deletion.
 */
package com.vmware.horizon.common.api.datastore;

import com.google.common.base.Preconditions;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.datastore.impl.model.DeletedObjectInt;

import java.util.Collections;
import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
public class DataStoreChanges<IDTYPE> {

	public final TimeWindow timeWindow;
	public final List<IDTYPE> changedObjects;
	public final List<DeletedObjectInt> deletedObjects;

	public final Long lastDeletedObjectId;

	public DataStoreChanges(TimeWindow timeWindow, List<IDTYPE> changedObjects, List<DeletedObjectInt> deletedObjects, Long lastDeletedObjectId) {
		// The last deleted id may be null only when there are no deletions. The check
		// short-circuits, so the size call is reached only when that id is null.
		Preconditions.checkArgument( lastDeletedObjectId != null || deletedObjects.size() == 0, "lastDeletedObjectId can ONLY be null if deletedObjects is size 0");
		this.timeWindow = timeWindow;
		// The unmodifiable wrappers are views, so later changes made through the caller's original
		// lists still show through.
		this.changedObjects = Collections.unmodifiableList(changedObjects);
		this.deletedObjects = Collections.unmodifiableList(deletedObjects);
		this.lastDeletedObjectId = lastDeletedObjectId;
	}

	/**
	 * True when either list is non-empty, even if the other is empty.
	 */
	public boolean hasResults() {
		return changedObjects.size() > 0 ||
				deletedObjects.size() > 0;
	}

}
