// Stand-in for the floodgate plugin and its API: players who joined as Bedrock are Floodgate players,
// and a sent form is printed and kept until the console answers it.
package org.geysermc.floodgate.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.geysermc.cumulus.form.Form;
import org.geysermc.cumulus.form.SimpleForm;
import org.geysermc.cumulus.util.FormBuilder;

public class FloodgateApi implements Plugin {
    private static FloodgateApi instance;
    private final Set<UUID> bedrock = new HashSet<>();
    private final Map<UUID, SimpleForm> open = new HashMap<>();

    public FloodgateApi() { instance = this; }

    public static FloodgateApi getInstance() { return instance; }

    public String getName() { return "floodgate"; }
    public boolean isFloodgatePlayer(UUID id) { return bedrock.contains(id); }
    public void addPlayer(UUID id) { bedrock.add(id); }

    public boolean sendForm(UUID id, FormBuilder builder) { return sendForm(id, builder.build()); }

    public boolean sendForm(UUID id, Form form) {
        open.put(id, (SimpleForm) form);
        Bukkit.getServer().print("[" + Bukkit.getPlayer(id).getName() + " form] " + form);
        return true;
    }

    /** The player's answer to their open form: a button index, or -1 to close it. */
    public void answer(UUID id, int button) {
        SimpleForm f = open.remove(id);
        if (f != null) f.answer(button);
    }
}
