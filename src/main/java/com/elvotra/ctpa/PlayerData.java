/*
 * Keeps two per-player settings in memory and mirrors them to data.yml in the plugin folder: the
 * players who turned requests off, and for each owner the set of senders they block. The
 * constructor reads the file once. Each change made through toggle or block, and each unblock of
 * an existing owner, rewrites the whole file through save. Entries whose UUIDs don't parse are
 * dropped on load.
 */
package com.elvotra.ctpa;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/** Per-player toggles + block lists, persisted to data.yml */
public class PlayerData {
    private final File file;
    private final Set<UUID> disabled = new HashSet<>();            // players who toggled tpa off
    private final Map<UUID, Set<UUID>> blocked = new HashMap<>();  // owner -> blocked senders

    public PlayerData(CTpa plugin) {
        this.file = new File(plugin.getDataFolder(), "data.yml");
        load();
    }

    private void load() {
        if (!file.exists()) return;
        YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
        for (String s : y.getStringList("disabled")) {
            // A malformed UUID string is skipped without stopping the rest of the load.
            try { disabled.add(UUID.fromString(s)); } catch (Exception ignored) {}
        }
        if (y.getConfigurationSection("blocked") != null) {
            for (String k : y.getConfigurationSection("blocked").getKeys(false)) {
                // One bad UUID, either in an owner's list or as the owner key, drops that owner's
                // whole list.
                try {
                    Set<UUID> set = new HashSet<>();
                    for (String s : y.getStringList("blocked." + k)) set.add(UUID.fromString(s));
                    blocked.put(UUID.fromString(k), set);
                } catch (Exception ignored) {}
            }
        }
    }

    public void save() {
        // The document is rebuilt from memory each time, so removed entries disappear from the
        // file. Write errors are swallowed, which can leave the disk older than memory.
        YamlConfiguration y = new YamlConfiguration();
        List<String> d = new ArrayList<>();
        for (UUID u : disabled) d.add(u.toString());
        y.set("disabled", d);
        for (Map.Entry<UUID, Set<UUID>> e : blocked.entrySet()) {
            List<String> l = new ArrayList<>();
            for (UUID u : e.getValue()) l.add(u.toString());
            // A key such as "blocked.<owner uuid>" nests each list under the blocked section that
            // load reads back.
            y.set("blocked." + e.getKey(), l);
        }
        try { y.save(file); } catch (Exception ignored) {}
    }

    /**
     * Returns true when the player now refuses requests.
     */
    public boolean toggle(UUID p) {
        boolean nowDisabled;
        if (disabled.contains(p)) { disabled.remove(p); nowDisabled = false; }
        else { disabled.add(p); nowDisabled = true; }
        save();
        return nowDisabled;
    }

    public boolean isDisabled(UUID p) { return disabled.contains(p); }

    public void block(UUID owner, UUID target) {
        Set<UUID> s = blocked.get(owner);
        if (s == null) { s = new HashSet<>(); blocked.put(owner, s); }
        s.add(target);
        save();
    }

    public void unblock(UUID owner, UUID target) {
        Set<UUID> s = blocked.get(owner);
        // An owner with no set is a no-op with no save. A set emptied here stays in the map and is
        // saved as an empty list.
        if (s != null) { s.remove(target); save(); }
    }

    public boolean isBlocked(UUID owner, UUID target) {
        Set<UUID> s = blocked.get(owner);
        return s != null && s.contains(target);
    }
}
