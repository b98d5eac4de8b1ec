/*
 * Records the last time each player dealt or took damage from an entity, and reports how much of a
 * cooldown is left from that moment.
 */
package com.elvotra.ctpa;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/** Tracks when each player last dealt or took entity damage. */
public class CombatListener implements Listener {

    private final Map<UUID, Long> lastHit = new HashMap<>();

    /**
     * MONITOR with ignoreCancelled records only hits that survived every other handler.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e) {
        long now = System.currentTimeMillis();
        if (e.getEntity() instanceof Player) lastHit.put(e.getEntity().getUniqueId(), now);
        if (e.getDamager() instanceof Player) lastHit.put(e.getDamager().getUniqueId(), now);
    }

    /** Seconds remaining of combat-lock for a player (0 if clear). */
    public long secondsLeft(UUID p, int combatSec) {
        Long t = lastHit.get(p);
        if (t == null) return 0;
        // Elapsed time is truncated to whole seconds: with combatSec 10 and a hit 3.7 s ago, left
        // = 10 - 3 = 7.
        long left = combatSec - ((System.currentTimeMillis() - t) / 1000);
        return Math.max(0, left);
    }
}
