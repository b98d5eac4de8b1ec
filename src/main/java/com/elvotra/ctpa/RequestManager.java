package com.elvotra.ctpa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestManager {
    // key = target UUID (who must accept), value = request
    private final Map<UUID, TpaRequest> requests = new HashMap<>();
    // cooldown: sender UUID -> last request time (ms)
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    /**
     * Keyed by target, so a new request to the same target replaces any pending one, whoever sent
     * it.
     */
    public void add(TpaRequest r) { requests.put(r.to, r); }

    public TpaRequest get(UUID target) { return requests.get(target); }

    public TpaRequest remove(UUID target) { return requests.remove(target); }

    /** remove any pending request by this sender */
    public TpaRequest removeBySender(UUID sender) {
        // Iterates over a copy while removing. Only the first match is removed, and HashMap order
        // is unspecified.
        for (TpaRequest r : new ArrayList<>(requests.values())) {
            if (r.from.equals(sender)) { requests.remove(r.to); return r; }
        }
        return null;
    }

    /** seconds remaining on cooldown, 0 if ready */
    public long cooldownLeft(UUID p, int cooldownSec) {
        Long last = cooldowns.get(p);
        if (last == null) return 0;
        // Integer division truncates. With a cooldown of 10 and 3.9 s elapsed, 10 - 3 = 7 is
        // returned.
        long left = cooldownSec - (System.currentTimeMillis() - last) / 1000L;
        return Math.max(0, left);
    }

    public void markCooldown(UUID p) { cooldowns.put(p, System.currentTimeMillis()); }

    public void clear() { requests.clear(); cooldowns.clear(); }
}
