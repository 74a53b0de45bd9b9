/*
 * Typed token naming what a query returns: a whole record, an integer id or a string external id.
 * The private constructor limits instances to these three constants.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;

public class QueryReturnType<T> {

    public static final QueryReturnType<TimeStampedRecord> fullObject = new QueryReturnType<>(TimeStampedRecord.class);

    public static final QueryReturnType<Integer> id = new QueryReturnType<>(Integer.class);

    public static final QueryReturnType<String> externalId = new QueryReturnType<>(String.class);

    private final Class<T> returnType;

    private QueryReturnType(Class<T> returnType) {
        this.returnType = returnType;
    }

}
