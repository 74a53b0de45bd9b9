package com.vmware.vidm.common.resiliency.config;

/**
 * Where the Redis server that keeps the cluster-wide counters listens.
 */
public class RedisConfiguration {

    private final String redisHost;
    private final int redisPort;

    public RedisConfiguration(String redisHost, int redisPort) {
        this.redisHost = redisHost;
        this.redisPort = redisPort;
    }

    public String getRedisHost() {
        return redisHost;
    }

    public int getRedisPort() {
        return redisPort;
    }
}
