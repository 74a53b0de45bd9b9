/*
 * Paging cursor over two streams, changed ids and deletions, holding the page size and the last
 * position reached in each. next builds the following cursor from one page's DataStoreChanges. A
 * max-value marker in a position means that stream is exhausted, and isDone needs both.
 */
package com.vmware.horizon.common.api.datastore;

import com.google.common.annotations.VisibleForTesting;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SyncPagingInfo {

	private static final Integer END = Integer.MAX_VALUE;
	private static final Long DELETED_END = Long.MAX_VALUE;

	/**
	 * Both markers are set, so isDone is true at once for this instance.
	 */
	public static final SyncPagingInfo FINAL = new SyncPagingInfo(0, END, DELETED_END);

	protected final int size;

	protected final Integer lastModifiedRetrieved;

	protected final Long lastDeletedRetrieved;

	public SyncPagingInfo(int size) {
		this(size, null, null);
	}

	@VisibleForTesting
	public SyncPagingInfo(int size, @Nullable Integer lastModifiedRetrieved, @Nullable Long lastDeletedRetrieved) {
		this.size = size;
		this.lastModifiedRetrieved = lastModifiedRetrieved;
		this.lastDeletedRetrieved = lastDeletedRetrieved;
	}

	public SyncPagingInfo next(DataStoreChanges<Integer> lastChanges) {
		assert lastChanges.changedObjects.size() <= size;
		assert lastChanges.deletedObjects.size() <= size;

		// A full page means more may follow. With size 100 and 100 changed ids, the cursor resumes
		// after the hundredth id. With 40, the stream is marked END.
		Integer nextModified = lastChanges.changedObjects.size() == size ? lastChanges.changedObjects.get(size-1) : END;
		// Uses the last deleted id carried by the page, which DataStoreChanges requires to be
		// non-null when deletions exist.
		Long nextDeleted = lastChanges.deletedObjects.size() == size ? lastChanges.lastDeletedObjectId : DELETED_END;

		return new SyncPagingInfo(size, nextModified, nextDeleted);
	}

	public boolean isDone() {
		return isModifiedSyncDone() && isDeletedSyncDone();
	}

	public boolean isModifiedSyncDone() {
		// Compares references, so this is true when the field holds the END object itself, as set
		// by next or FINAL.
		return END == lastModifiedRetrieved;
	}
	public boolean isDeletedSyncDone() {
		return DELETED_END == lastDeletedRetrieved;
	}

	public int getSize() {
		return size;
	}
	public Integer getLastModifiedRetrieved() {
		return lastModifiedRetrieved;
	}
	public Long getLastDeletedRetrieved() {
		return lastDeletedRetrieved;
	}

	@Override
	public int hashCode() {
		// Reflection over all instance fields, consistent with equals below.
		return HashCodeBuilder.reflectionHashCode(this);
	}
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}
}
