// Stand-in for the Bukkit API's Player: an online player of the stand-in server, who prints what they
// receive ("[NAME] text", titles, sounds, teleports, inventories).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, OfflinePlayer, Entity {
    private final Server server;
    private final String name;
    private final UUID id;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private Location location;
    private boolean online = true;
    private boolean op;
    private Inventory open;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        // From the name alone, as an offline-mode server does, so saved data matches after a restart.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean isOnline() { return online; }
    public Location getLocation() { return location.clone(); }
    /**
     * Gives the Inventory itself, or null when nothing is open, where Bukkit gives an
     * InventoryView that is never null.
     */
    public Inventory getOpenInventory() { return open; }

    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : server.permissionDefault(permission, op);
    }

    public void setOp(boolean op) { this.op = op; }
    public void setPermission(String permission, boolean value) { permissions.put(permission, value); }
    public void setLocation(Location location) { this.location = location; }

    public void quit() {
        online = false;
        open = null;
    }

    public void sendMessage(String message) { say("", message); }

    /**
     * The fade, stay and fade-out times are ignored; only the two texts are printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        say(" title", title + " | " + subtitle);
    }

    public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }

    /**
     * Location, volume and pitch are ignored; only the sound's name is printed.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { say(" sound", sound.name()); }

    /**
     * Always succeeds and fires no teleport event, unlike Bukkit, where a cancelled
     * PlayerTeleportEvent makes it return false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        say(" teleport", to.getWorld().getName() + " " + num(to.getX()) + " " + num(to.getY()) + " " + num(to.getZ()));
        return true;
    }

    public void openInventory(Inventory inv) {
        open = inv;
        say(" inventory", inv.getTitle());
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it == null || !it.hasItemMeta() || !it.getItemMeta().hasDisplayName()) continue;
            String shown = ChatColor.stripColor(it.getItemMeta().getDisplayName());
            if (!shown.isBlank()) server.print("  " + i + ": " + it.getType() + " " + shown);
        }
    }

    public void closeInventory() {
        if (open == null) return;
        open = null;
        say(" inventory closed", "");
    }

    private void say(String kind, String text) {
        server.print(("[" + name + kind + "] " + text).stripTrailing());
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
