// Stand-in for the Bukkit API's Material: the modern names cTpa and its gui files use.
package org.bukkit;

public enum Material {
    STONE, ARROW, BARRIER, LIME_WOOL, RED_WOOL, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE;

    /** The constant for a name such as "minecraft:arrow" or "ARROW", or null when there is none. */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String n = name.trim().toUpperCase().replace("MINECRAFT:", "").replace(' ', '_');
        for (Material m : values()) if (m.name().equals(n)) return m;
        return null;
    }
}
