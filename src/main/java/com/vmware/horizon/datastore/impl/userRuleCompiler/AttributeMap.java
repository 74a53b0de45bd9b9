package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.collect.ImmutableMap;
import com.vmware.horizon.common.utils.collections.Pair;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 *  Provides a mapping for attributes that get stored in columns of the users tables and those that
 *  go into the userArtifact table.
 *
 *  Keys are just attribute names.  Values are pair where first value is 'userArtifact' or 'user'.  The second, value is the
 *  name of the column
 */
public class AttributeMap {
    //Where in columns should the attribute be stored.

    // user table column names.
    private static final String usernameProperty = "strUsername";
    private static final String firstnameProperty = "strFirstName";
    private static final String lastnameProperty = "strLastName";
    private static final String emailProperty = "strEmail";
    private static final String phoneProperty = "strPhone";
    private static final String userstoreProperty = "userStoreUuid";
    private static final String domainProperty = "domain";

    /**
     * Immutable once built. Keys are matched exactly and case-sensitively, so "username" does not
     * match "userName".
     */
    private static final Map<String , Pair<QueryTable, String>> MAP;
    static {
        ImmutableMap.Builder<String , Pair<QueryTable, String>> mapBuilder =
            ImmutableMap.<String , Pair<QueryTable, String>>builder();
        // The second element names the user-table field used in queries, not the attribute name.
        mapBuilder.put("userName", new Pair<QueryTable, String>(QueryTable.user, usernameProperty));
        mapBuilder.put("firstName", new Pair<QueryTable, String>(QueryTable.user, firstnameProperty));
        mapBuilder.put("lastName", new Pair<QueryTable, String>(QueryTable.user, lastnameProperty));
        mapBuilder.put("email", new Pair<QueryTable, String>(QueryTable.user, emailProperty));
        mapBuilder.put("phone", new Pair<QueryTable, String>(QueryTable.user, phoneProperty));
        mapBuilder.put("userStore", new Pair<QueryTable, String>(QueryTable.user, userstoreProperty));
        mapBuilder.put("domain", new Pair<QueryTable, String>(QueryTable.user, domainProperty));

        MAP = mapBuilder.build();
    }


    /**
     * Looks at attribute name, and returns a pair with the table to query (user, or artifact)
     * and a the name of the attribute (either a user property, or artifactType name)
     */
    @Nonnull public static final Pair<QueryTable, String> lookupAttribute(@Nonnull String attrName) {
        // Never returns null. Any name not listed, including a differently cased one, maps to
        // userArtifact with the name itself as the artifact type name.
        Pair<QueryTable, String> retVal = MAP.get(attrName);
        if (retVal == null) {
            retVal = new Pair<QueryTable, String>(QueryTable.userArtifact, attrName);
        }
        return retVal;
    }
}
