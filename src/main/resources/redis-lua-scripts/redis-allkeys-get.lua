-- Keys of a cache whose entries still exist. KEYS[1] is the cache name, which is also the key of
-- the set tracking the cache's raw keys; an entry is stored under cacheName .. "##" .. key.
local live = {}
for _, member in ipairs(redis.call('SMEMBERS', KEYS[1])) do
    if redis.call('EXISTS', KEYS[1] .. '##' .. member) == 1 then
        table.insert(live, member)
    end
end
return live
