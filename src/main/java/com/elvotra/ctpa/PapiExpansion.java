package com.elvotra.ctpa;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

/**
 * PlaceholderAPI expansion: %ctpa_toggle% and %ctpa_combat%. Loaded by PapiHook only when
 * PlaceholderAPI is installed.
 */
public class PapiExpansion extends PlaceholderExpansion {

    private final CTpa plugin;

    private PapiExpansion(CTpa plugin) { this.plugin = plugin; }

    public static void register(CTpa plugin) {
        new PapiExpansion(plugin).register();
    }

    @Override
    public String getIdentifier() { return "ctpa"; }

    @Override
    public String getAuthor() { return "plugindev"; }

    @Override
    public String getVersion() { return plugin.getDescription().getVersion(); }

    @Override
    public String onRequest(OfflinePlayer p, String params) {
        if (p == null) return null;
        // "on" means the player accepts requests, so it is the opposite of the /tpatoggle flag.
        if (params.equals("toggle")) return plugin.data().isDisabled(p.getUniqueId()) ? "off" : "on";
        if (params.equals("combat")) {
            int combatSec = plugin.getConfig().getInt("settings.combat-block", 10);
            return String.valueOf(plugin.combat().secondsLeft(p.getUniqueId(), combatSec));
        }
        return null;
    }
}
