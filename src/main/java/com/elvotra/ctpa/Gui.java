/*
 * Builds two menus: a paginated picker of online players and an accept/deny prompt for an incoming
 * request. For Bedrock viewers, each menu first tries a Floodgate form whose button index maps to
 * a command. If the form cannot be sent, it falls back to a chest inventory tagged with a
 * GuiHolder that records the page, the direction and the requester for GuiListener. Slots,
 * materials and names come from GuiConfig with built-in defaults, and the item builders pick
 * modern or legacy materials by name so one build runs on old and new servers.
 */
package com.elvotra.ctpa;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Gui {

    public static final int PER_PAGE = 45;

    public static void openPlayers(CTpa plugin, Player viewer, boolean here, int page) {
        if (BedrockHook.isBedrock(viewer)) {
            // all and names stay index-aligned so the form's button index picks the same player.
            List<Player> all = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (!p.equals(viewer)) { all.add(p); names.add(p.getName()); }
            }
            // With no one else online there is no form and no chest GUI, just the not-found
            // message.
            if (names.isEmpty()) { Msg.send(viewer, "player-not-found"); return; }
            boolean ok = BedrockHook.simpleForm(viewer,
                    CTpa.color(GuiConfig.str("bedrock.title", "cTpa")),
                    CTpa.color(GuiConfig.str("bedrock.select", "Select a player")),
                    names,
                    i -> {
                        // Indexes outside the list are ignored.
                        if (i < 0 || i >= all.size()) return;
                        String cmd = (here ? "tpahere " : "tpa ") + all.get(i).getName();
                        // The dispatch runs as a scheduler task on the server thread with the
                        // viewer as sender, so normal command checks apply.
                        Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(viewer, cmd));
                    });
            // A failed send falls through to the chest inventory.
            if (ok) return;
        }
        openPlayersInv(plugin, viewer, here, page);
    }

    public static void openPlayersInv(CTpa plugin, Player viewer, boolean here, int page) {
        List<Player> list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (!p.equals(viewer)) list.add(p);
        // There is at least one page even with nobody else online; 46 other players give
        // ceil(46/45) = 2 pages, the second holding one head.
        int pages = Math.max(1, (int) Math.ceil(list.size() / (double) PER_PAGE));
        if (page < 0) page = 0;
        // Out-of-range pages are clamped, so a Next click on the last page just reopens it.
        if (page >= pages) page = pages - 1;

        GuiHolder holder = new GuiHolder("players");
        holder.page = page;
        holder.here = here;

        String title = CTpa.color(GuiConfig.str("players.title", "&8cTpa &7- Players ({page}/{pages})")
                .replace("{page}", String.valueOf(page + 1))
                .replace("{pages}", String.valueOf(pages)));
        Inventory inv = Bukkit.createInventory(holder, 54, title);
        holder.setInventory(inv);

        int start = page * PER_PAGE;
        for (int i = 0; i < PER_PAGE && start + i < list.size(); i++) {
            inv.setItem(i, head(list.get(start + i)));
        }

        // Bottom bar (decorative background)
        ItemStack filler = item(mat("GRAY_STAINED_GLASS_PANE", "STAINED_GLASS_PANE"), " ", (short) 7);
        // Slots 45 to 53 form the navigation row; the buttons placed below overwrite the filler.
        for (int i = PER_PAGE; i < 54; i++) inv.setItem(i, filler);

        // Nav buttons (each configurable by slot + material + name)
        if (page > 0) inv.setItem(GuiConfig.slot("players.previous", 45),
                item(GuiConfig.material("players.previous.material", "ARROW"),
                        GuiConfig.str("players.previous.name", "&e< Previous"), (short) 0));

        inv.setItem(GuiConfig.slot("players.close", 49),
                item(GuiConfig.material("players.close.material", "BARRIER"),
                        GuiConfig.str("players.close.name", "&cClose"), (short) 0));

        // Next is shown only before the last page, just as Previous is shown only after the first.
        if (page < pages - 1) inv.setItem(GuiConfig.slot("players.next", 53),
                item(GuiConfig.material("players.next.material", "ARROW"),
                        GuiConfig.str("players.next.name", "&eNext >"), (short) 0));

        viewer.openInventory(inv);
    }

    public static void openConfirm(CTpa plugin, Player viewer, Player requester, boolean here) {
        if (BedrockHook.isBedrock(viewer)) {
            List<String> btn = new ArrayList<>();
            btn.add(CTpa.color(GuiConfig.str("bedrock.accept", "Accept")));
            btn.add(CTpa.color(GuiConfig.str("bedrock.deny", "Deny")));
            boolean ok = BedrockHook.simpleForm(viewer,
                    CTpa.color(GuiConfig.str("confirm.title", "Request from {player}")
                            .replace("{player}", requester.getName())),
                    requester.getName(),
                    btn,
                    i -> {
                        // Button 0 accepts and button 1 denies; any other index does nothing.
                        String cmd = i == 0 ? "tpaccept" : i == 1 ? "tpdeny" : null;
                        if (cmd == null) return;
                        Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(viewer, cmd));
                    });
            if (ok) return;
        }
        openConfirmInv(plugin, viewer, requester, here);
    }

    public static void openConfirmInv(CTpa plugin, Player viewer, Player requester, boolean here) {
        GuiHolder holder = new GuiHolder("confirm");
        holder.here = here;
        // Stored as a UUID, so the holder keeps no Player reference.
        holder.requester = requester.getUniqueId();

        String title = CTpa.color(GuiConfig.str("confirm.title", "&8Request from {player}")
                .replace("{player}", requester.getName()));
        Inventory inv = Bukkit.createInventory(holder, 27, title);
        holder.setInventory(inv);

        ItemStack filler = item(mat("GRAY_STAINED_GLASS_PANE", "STAINED_GLASS_PANE"), " ", (short) 7);
        // All 27 slots are filled first, then the accept button, the head and the deny button
        // overwrite their configured slots.
        for (int i = 0; i < 27; i++) inv.setItem(i, filler);

        // The configured material's name goes to colored(), which falls back to legacy wool with
        // the given data value if that name is unknown.
        inv.setItem(GuiConfig.slot("confirm.accept", 11),
                colored(GuiConfig.material("confirm.accept.material", "LIME_WOOL").name(), (short) 5,
                        GuiConfig.str("confirm.accept.name", "&a&lACCEPT")));
        inv.setItem(GuiConfig.slot("confirm.info", 13), head(requester));
        inv.setItem(GuiConfig.slot("confirm.deny", 15),
                colored(GuiConfig.material("confirm.deny.material", "RED_WOOL").name(), (short) 14,
                        GuiConfig.str("confirm.deny.name", "&c&lDENY")));

        viewer.openInventory(inv);
    }

    // ----- item builders (cross-version) -----

    private static ItemStack head(Player target) {
        // PLAYER_HEAD is used on newer servers and SKULL_ITEM on legacy ones; only SKULL_ITEM gets
        // a damage value.
        Material m = mat("PLAYER_HEAD", "SKULL_ITEM");
        ItemStack it = m.name().equals("SKULL_ITEM")
                ? new ItemStack(m, 1, (short) 3)
                : new ItemStack(m);
        ItemMeta meta = it.getItemMeta();
        if (meta instanceof SkullMeta) {
            SkullMeta sm = (SkullMeta) meta;
            try {
                // If this throws, including a linkage error when the method is absent, the owner
                // is set by name instead.
                sm.setOwningPlayer(target);
            } catch (Throwable t) {
                sm.setOwner(target.getName());
            }
            sm.setDisplayName(GuiConfig.str("players.head-name", "&a{player}").replace("{player}", target.getName()));
            sm.setLore(GuiConfig.lore("players.head-lore"));
            it.setItemMeta(sm);
        }
        return it;
    }

    static ItemStack item(Material m, String name, short data) {
        // The data value is applied only when PLAYER_HEAD is unknown, which serves as the test for
        // a legacy server; modern servers get a plain stack.
        ItemStack it = (data > 0 && Material.matchMaterial("PLAYER_HEAD") == null)
                ? new ItemStack(m, 1, data) : new ItemStack(m);
        ItemMeta meta = it.getItemMeta();
        if (meta != null) { meta.setDisplayName(name); it.setItemMeta(meta); }
        return it;
    }

    static ItemStack colored(String modern, short legacyData, String name) {
        Material m = Material.matchMaterial(modern);
        ItemStack it;
        if (m != null) it = new ItemStack(m);
        else {
            Material w = Material.matchMaterial("WOOL");
            // When neither the modern name nor WOOL resolves, STONE carries the data value.
            if (w == null) w = Material.STONE;
            it = new ItemStack(w, 1, legacyData);
        }
        ItemMeta meta = it.getItemMeta();
        if (meta != null) { meta.setDisplayName(name); it.setItemMeta(meta); }
        return it;
    }

    static Material mat(String modern, String legacy) {
        Material m = Material.matchMaterial(modern);
        if (m == null) m = Material.matchMaterial(legacy);
        // STONE is the last resort, so callers never get null.
        return m != null ? m : Material.STONE;
    }
}
