/*
 * Declares one asynchronous extraction of token rows as string-keyed maps, narrowed by an optional
 * record-id limiter and optional token type, with a batch size.
 */
package com.vmware.horizon.common.api.datastore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

public interface TokenDataMigrationDataService {
     CompletableFuture<List<Map<String, Object>>> extractTokens(@Nullable String recordIdLimiter, long batchesSize, String tokenTypeColumn,
                                                                @Nullable String tokenType);
}
