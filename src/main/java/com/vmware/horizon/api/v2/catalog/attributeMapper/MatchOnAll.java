package com.vmware.horizon.api.v2.catalog.attributeMapper;

/**
 * A matching condition that matches everything. It carries no data.
 */
public class MatchOnAll extends MatchingCondition {
}
