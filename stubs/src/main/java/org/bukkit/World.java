// Stand-in for the Bukkit API's World: a name; the Server keeps one object a name.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
}
