package com.elvotra.ctpa;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads GUI layout from gui_<lang>.yml (slots, materials, names, lore),
 * using the language code from settings.language. Auto-falls back to English.
 */
public class GuiConfig {

    private static FileConfiguration cfg;

    public static void load(CTpa plugin) {
        // Lowercased, so "EN" selects gui_en.yml.
        String lang = plugin.getConfig().getString("settings.language", "en").toLowerCase();
        // Save both bundled files so a fallback always exists.
        for (String l : new String[]{"en", "ar"}) {
            File f = new File(plugin.getDataFolder(), "gui_" + l + ".yml");
            // Writes only files that are missing, so edited copies are kept.
            if (!f.exists()) plugin.saveResource("gui_" + l + ".yml", false);
        }
        File f = new File(plugin.getDataFolder(), "gui_" + lang + ".yml");
        // An unknown language falls back to the English file.
        if (!f.exists()) f = new File(plugin.getDataFolder(), "gui_en.yml");
        cfg = YamlConfiguration.loadConfiguration(f);
    }

    public static String str(String path, String def) {
        return CTpa.color(cfg.getString(path, def));
    }

    public static int slot(String path, int def) {
        // Reads "<path>.slot". For example, "players.close" reads players.close.slot.
        return cfg.getInt(path + ".slot", def);
    }

    public static List<String> lore(String path) {
        List<String> out = new ArrayList<>();
        // A missing list yields empty lore.
        for (String s : cfg.getStringList(path)) out.add(CTpa.color(s));
        return out;
    }

    /** Materials are read by name so you can swap any item via the YAML. */
    public static Material material(String path, String def) {
        // Fallback order: the configured name, then def, then WOOL, then STONE.
        String name = cfg.getString(path, def);
        Material m = Material.matchMaterial(name);
        if (m == null) m = Material.matchMaterial(def);
        if (m == null) m = Material.matchMaterial("WOOL");   // legacy-safe fallback
        if (m == null) m = Material.matchMaterial("STONE");
        return m;
    }
}
