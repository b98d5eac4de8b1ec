/*
 * Handles clicks and drags in inventories whose holder is a GuiHolder, which marks them as this
 * plugin's menus. Every such click is cancelled, then the raw slot is matched against the
 * configured slots of the players or confirm menu. A match closes the menu, reopens a page, or
 * dispatches tpa, tpahere, tpaccept or tpdeny as the player. All inventory changes and commands
 * run through later() as scheduler tasks rather than inside the event.
 */
package com.elvotra.ctpa;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiListener implements Listener {

    private final CTpa plugin;

    public GuiListener(CTpa plugin) { this.plugin = plugin; }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        if (e.getInventory().getHolder() instanceof GuiHolder) e.setCancelled(true);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof GuiHolder)) return;
        // The click is cancelled before any other check, so clicks in the player's own inventory
        // below the menu are blocked too.
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player)) return;
        // Negative raw slots (outside the window) and slots beyond the menu size are ignored once
        // the click is cancelled.
        if (e.getRawSlot() < 0 || e.getRawSlot() >= e.getInventory().getSize()) return;
        Player p = (Player) e.getWhoClicked();

        GuiHolder h = (GuiHolder) e.getInventory().getHolder();
        int slot = e.getRawSlot();

        if (h.type.equals("players")) {
            if (slot == GuiConfig.slot("players.close", 49)) {
                // close on the next tick
                later(p::closeInventory);
                return;
            }
            if (slot == GuiConfig.slot("players.previous", 45) && h.page > 0) {
                later(() -> Gui.openPlayers(plugin, p, h.here, h.page - 1));
                return;
            }
            // There is no last-page check here; openPlayers clamps the page, so on the last page
            // this reopens it.
            if (slot == GuiConfig.slot("players.next", 53)) {
                later(() -> Gui.openPlayers(plugin, p, h.here, h.page + 1));
                return;
            }
            // Only head slots count; a previous slot configured inside the head area is excluded
            // even on page 0.
            if (slot < Gui.PER_PAGE && slot != GuiConfig.slot("players.previous", 45)) {
                ItemStack it = e.getCurrentItem();
                if (it == null || !it.hasItemMeta()) return;
                ItemMeta m = it.getItemMeta();
                if (!m.hasDisplayName()) return;
                // Strip colors to read back the player name
                String name = ChatColor.stripColor(m.getDisplayName());
                String cmd = (h.here ? "tpahere " : "tpa ") + name;
                later(() -> {
                    p.closeInventory();
                    Bukkit.dispatchCommand(p, cmd);
                });
            }
        } else if (h.type.equals("confirm")) {
            if (slot == GuiConfig.slot("confirm.accept", 11)) {
                later(() -> {
                    p.closeInventory();
                    Bukkit.dispatchCommand(p, "tpaccept");
                });
            } else if (slot == GuiConfig.slot("confirm.deny", 15)) {
                later(() -> {
                    p.closeInventory();
                    Bukkit.dispatchCommand(p, "tpdeny");
                });
            }
        }
    }

    /**
     * Runs r on the server thread at the next tick.
     */
    private void later(Runnable r) {
        Bukkit.getScheduler().runTask(plugin, r);
    }
}
