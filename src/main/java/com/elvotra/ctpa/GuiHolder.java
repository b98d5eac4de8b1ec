package com.elvotra.ctpa;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** InventoryHolder used to recognize our GUIs and keep pagination/target state. */
public class GuiHolder implements InventoryHolder {

    public final String type;          // "players" or "confirm"
    public int page = 0;
    public boolean here = false;
    /**
     * Set only for confirm screens and null for player lists.
     */
    public UUID requester;

    /**
     * Attached after creation, because createInventory needs the holder first.
     */
    private Inventory inv;

    public GuiHolder(String type) { this.type = type; }

    public void setInventory(Inventory inv) { this.inv = inv; }

    @Override
    public Inventory getInventory() { return inv; }
}
