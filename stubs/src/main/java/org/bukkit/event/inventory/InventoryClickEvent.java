// Stand-in for the Bukkit API's InventoryClickEvent: a click on a raw slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final Entity who;
    private final int rawSlot;

    public InventoryClickEvent(Inventory inventory, Entity who, int rawSlot) {
        this.inventory = inventory;
        this.who = who;
        this.rawSlot = rawSlot;
    }

    public Inventory getInventory() { return inventory; }
    public Entity getWhoClicked() { return who; }
    public int getRawSlot() { return rawSlot; }

    /**
     * Slots outside this inventory give null; Bukkit reads them from the player's inventory.
     */
    public ItemStack getCurrentItem() {
        return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null;
    }
}
