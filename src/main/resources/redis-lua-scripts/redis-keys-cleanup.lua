-- Drops from a cache's tracking set (KEYS[1], the cache name) the keys whose entries have expired.
-- An entry is stored under cacheName .. "##" .. key. Returns how many keys were dropped.
local removed = 0
for _, member in ipairs(redis.call('SMEMBERS', KEYS[1])) do
    if redis.call('EXISTS', KEYS[1] .. '##' .. member) == 0 then
        redis.call('SREM', KEYS[1], member)
        removed = removed + 1
    end
end
return removed
