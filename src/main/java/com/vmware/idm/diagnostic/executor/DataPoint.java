package com.vmware.idm.diagnostic.executor;

import java.util.ArrayList;
import java.util.List;

/**
 * One labelled value of a diagnostic result. The label is a message key with optional parameters;
 * the value is a message key or a plain value.
 */
public class DataPoint {

    private String labelKey;
    private final List<String> labelKeyParams = new ArrayList<>();
    private String valueKey;

    public String getLabelKey() {
        return labelKey;
    }

    public List<String> getLabelKeyParams() {
        return labelKeyParams;
    }

    public String getValueKey() {
        return valueKey;
    }

    public static final class DataPointBuilder {
        private final DataPoint dataPoint = new DataPoint();

        private DataPointBuilder() {
        }

        public static DataPointBuilder aDataPoint() {
            return new DataPointBuilder();
        }

        public DataPointBuilder withLabelKey(String labelKey) {
            dataPoint.labelKey = labelKey;
            return this;
        }

        public DataPointBuilder withLabelKeyParam(String labelKeyParam) {
            dataPoint.labelKeyParams.add(labelKeyParam);
            return this;
        }

        public DataPointBuilder withValueKey(String valueKey) {
            dataPoint.valueKey = valueKey;
            return this;
        }

        public DataPoint build() {
            return dataPoint;
        }
    }
}
