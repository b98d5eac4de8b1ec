// Stand-in for the Bukkit API's Plugin: a plugin known by its name.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
