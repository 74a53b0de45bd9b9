/*
 * Declares an Elasticsearch cluster status made of a load method, string getters for health,
 * shard, index, document and node figures, and an overall OK check.
 */
package com.vmware.horizon.common.api.components;

/**
 * Interface for an ElasticsearchClusterStatus.
 */
public interface ElasticsearchClusterStatus {

    void loadElasticsearchStatus();

    String getHealth();

    String getUnassignedShards();

    String getIndicesCount();

    String getDocsCount();

    String getNodesCount();

    String getNodesList();

    String getMasterNode();

    boolean isElasticsearchServiceOK();
}
