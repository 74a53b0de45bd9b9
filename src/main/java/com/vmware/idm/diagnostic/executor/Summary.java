/*
 * Holds a message key and its parameters, filled only through SummaryBuilder.
 */
package com.vmware.idm.diagnostic.executor;

import java.util.ArrayList;
import java.util.List;

/**
 * A summary line of a diagnostic result: a message key and its parameters.
 */
public class Summary {

    private String key;
    private final List<String> keyParams = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public List<String> getKeyParams() {
        return keyParams;
    }

    public static final class SummaryBuilder {
        /**
         * build returns this same instance every time, so builder calls made after build still
         * change the summary already returned.
         */
        private final Summary summary = new Summary();

        private SummaryBuilder() {
        }

        public static SummaryBuilder aSummary() {
            return new SummaryBuilder();
        }

        public SummaryBuilder withKey(String key) {
            summary.key = key;
            return this;
        }

        public SummaryBuilder withKeyParams(List<String> keyParams) {
            // Appends rather than replaces: two calls concatenate both lists, and a null list
            // throws NullPointerException.
            summary.keyParams.addAll(keyParams);
            return this;
        }

        public Summary build() {
            return summary;
        }
    }
}
