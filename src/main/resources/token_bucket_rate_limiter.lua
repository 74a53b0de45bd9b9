-- Token bucket of RedisCounter: the cluster-wide form of InMemoryCounter's algorithm.
-- KEYS[1]: counter key, KEYS[2]: tokens requested
-- ARGV[1]: requests per minute (the bucket size), ARGV[2]: fill interval in milliseconds
-- Counts are scaled by 1000 so that refills need no fractions. A new bucket starts full; it is
-- refilled by whole fill intervals. Returns the tokens left after the take, or -1 when too few are
-- left (then none are taken).
local precision = 1000
local key = KEYS[1]
local requested = tonumber(KEYS[2]) * precision
local bucketSize = tonumber(ARGV[1]) * precision
local fillInterval = tonumber(ARGV[2])
local perInterval = math.ceil(bucketSize * fillInterval / 60000)

local time = redis.call('TIME')
local now = tonumber(time[1]) * 1000 + math.floor(tonumber(time[2]) / 1000)

local state = redis.call('HMGET', key, 'tokens', 'refreshed')
local tokens = tonumber(state[1])
local refreshed = tonumber(state[2])
if tokens == nil or refreshed == nil then
    tokens = bucketSize
    refreshed = now
end

local intervals = math.floor((now - refreshed) / fillInterval)
if intervals > 0 then
    tokens = math.min(bucketSize, tokens + perInterval * intervals)
    refreshed = now - ((now - refreshed) % fillInterval)
end

local result = -1
if tokens >= requested then
    tokens = tokens - requested
    result = math.floor(tokens / precision)
end

redis.call('HSET', key, 'tokens', tokens, 'refreshed', refreshed)
-- A bucket left alone for a minute is full again, the same as a missing one.
redis.call('PEXPIRE', key, 60000 + fillInterval)
return result
