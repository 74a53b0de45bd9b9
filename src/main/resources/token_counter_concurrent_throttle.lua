-- Concurrency throttle of RedisTokenCounter: a sorted set per counter, one member per request
-- holding a token, scored by the time it was acquired.
-- KEYS[1]: counter name (the set is "v1." .. name, as release and clean use it),
-- KEYS[2]: most concurrent requests, KEYS[3]: request id, KEYS[4]: now in milliseconds,
-- KEYS[5]: members acquired at or before this time have expired (0: none expire).
-- Returns the tokens in use after the acquire, or -1 when all are in use.
local key = 'v1.' .. KEYS[1]
local maxConcurrent = tonumber(KEYS[2])
local expired = tonumber(KEYS[5])

if expired > 0 then
    redis.call('ZREMRANGEBYSCORE', key, 0, expired)
end

local used = redis.call('ZCARD', key)
if used >= maxConcurrent then
    return -1
end
redis.call('ZADD', key, KEYS[4], KEYS[3])
return used + 1
