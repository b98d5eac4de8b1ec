package com.elvotra.ctpa;

import org.bukkit.Bukkit;

public class PapiHook {
    public static void init(CTpa plugin) {
        try {
            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) return;
            // Looked up by name and invoked reflectively, so PapiExpansion is touched only when
            // PlaceholderAPI is installed.
            Class.forName("com.elvotra.ctpa.PapiExpansion").getMethod("register", CTpa.class).invoke(null, plugin);
        } catch (Throwable ignored) {
            // PlaceholderAPI not present or failed — optional, safe to skip
        }
    }
}
