/*
 * Loads the chosen language file into cfg and the bundled English file into fallback, then builds
 * chat text by key. get looks in cfg, then fallback, then uses a red "Missing: key" text, fills
 * {name} placeholders and turns & codes into colors. send puts the "prefix" message in front. load
 * must run before get or send, because both static configs start null.
 */
package com.elvotra.ctpa;

import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** Loads language files and formats messages with {placeholder} and & colors. */
public class Msg {
    private static FileConfiguration cfg;
    private static FileConfiguration fallback;

    public static void load(CTpa plugin) {
        String lang = plugin.getConfig().getString("settings.language", "en").toLowerCase();
        // ensure embedded copies exist on disk
        for (String l : new String[]{"en", "ar"}) {
            File f = new File(plugin.getDataFolder(), "messages_" + l + ".yml");
            // Passing false keeps any copy a server owner has already edited.
            if (!f.exists()) plugin.saveResource("messages_" + l + ".yml", false);
        }
        File f = new File(plugin.getDataFolder(), "messages_" + lang + ".yml");
        // An unknown language such as "de" falls back to the English file on disk.
        if (!f.exists()) f = new File(plugin.getDataFolder(), "messages_en.yml");
        cfg = YamlConfiguration.loadConfiguration(f);
        // fallback to English defaults
        fallback = new YamlConfiguration();
        // If the bundled English resource can't be read, fallback stays an empty config, and
        // unknown keys then show the missing-key text.
        try {
            fallback = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(plugin.getResource("messages_en.yml"), "UTF-8"));
        } catch (Throwable ignored) {}
    }

    /** get raw string by key with {placeholder} substitution */
    public static String get(String key, String... pairs) {
        String s = cfg.getString(key);
        if (s == null) s = fallback.getString(key, "&cMissing: " + key);
        // Arguments are read as name/value pairs, and a trailing odd name is ignored. For example,
        // get("cooldown", "time", "7") replaces {time} with 7.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            s = s.replace("{" + pairs[i] + "}", pairs[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static void send(CommandSender to, String key, String... pairs) {
        to.sendMessage(get("prefix") + get(key, pairs));
    }
}
