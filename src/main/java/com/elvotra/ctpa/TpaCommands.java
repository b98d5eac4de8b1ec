/*
 * Dispatches the plugin's commands by registered name. /ctpa handles admin actions, and the other
 * commands are for players only. A /tpa or /tpahere passes toggle, block, combat, cooldown and
 * balance checks, then stores a TpaRequest keyed by target in the shared RequestManager and
 * schedules an expiry task. /tpaccept removes that request and passes mover and destination to
 * startTeleport. startTeleport either moves the player at once or runs a one-second timer tracked
 * in warmups. doTeleport charges the configured cost just before moving. Sounds are resolved by
 * name through reflection.
 */
package com.elvotra.ctpa;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TpaCommands implements CommandExecutor {
    private final CTpa plugin;
    private final RequestManager rm;
    /**
     * Holds at most one running warmup per moving player, so starting a new one cancels the old
     * one.
     */
    private final Map<UUID, BukkitRunnable> warmups = new HashMap<>();

    public TpaCommands(CTpa plugin, RequestManager rm) {
        this.plugin = plugin;
        this.rm = rm;
    }

    @Override
    public boolean onCommand(CommandSender s, Command c, String l, String[] a) {
        String cmd = c.getName().toLowerCase();

        // /ctpa admin command (works for console + player)
        if (cmd.equals("ctpa")) {
            if (!s.hasPermission("ctpa.admin")) { Msg.send(s, "no-permission"); return true; }
            if (a.length > 0 && a[0].equalsIgnoreCase("reload")) {
                // Config is reloaded first because Msg and GuiConfig read the language setting
                // from it.
                plugin.reloadConfig();
                Msg.load(plugin);
                GuiConfig.load(plugin);
                Msg.send(s, "reloaded");
            } else if (a.length > 0 && a[0].equalsIgnoreCase("version")) {
                s.sendMessage(CTpa.color("&b[cTpa] &7v&f" + plugin.getDescription().getVersion() + " &7by &bplugindev"));
            } else if (a.length > 1 && a[0].equalsIgnoreCase("lang")) {
                String lg = a[1].toLowerCase();
                if (!lg.equals("ar") && !lg.equals("en")) {
                    s.sendMessage(CTpa.color("&b[cTpa] &7/ctpa lang <ar|en>"));
                } else {
                    // The language is saved to config.yml before Msg.load, so the reload picks up
                    // the new file.
                    plugin.getConfig().set("settings.language", lg);
                    plugin.saveConfig();
                    Msg.load(plugin);
                    GuiConfig.load(plugin);
                    Msg.send(s, "lang-changed", "lang", lg);
                }
            } else {
                s.sendMessage(CTpa.color("&b[cTpa] &7/ctpa reload | version | lang <ar|en>"));
            }
            return true;
        }

        if (!(s instanceof Player)) { Msg.send(s, "player-only"); return true; }
        Player p = (Player) s;
        if (!p.hasPermission("ctpa.use")) { Msg.send(p, "no-permission"); return true; }

        // /tpatoggle
        if (cmd.equals("tpatoggle")) {
            // A true result means the player now refuses requests.
            boolean off = plugin.data().toggle(p.getUniqueId());
            Msg.send(p, off ? "toggle-off" : "toggle-on");
            return true;
        }

        // /tpablock & /tpaunblock <player>
        if (cmd.equals("tpablock") || cmd.equals("tpaunblock")) {
            if (a.length < 1) { p.sendMessage(CTpa.color("&b[cTpa] &7/" + cmd + " <player>")); return true; }
            // Only an exact name of an online player matches, so anyone offline gets
            // player-not-found.
            OfflinePlayer op = Bukkit.getPlayerExact(a[0]);
            if (op == null) { Msg.send(p, "player-not-found"); return true; }
            if (cmd.equals("tpablock")) {
                plugin.data().block(p.getUniqueId(), op.getUniqueId());
                Msg.send(p, "blocked", "player", op.getName());
            } else {
                plugin.data().unblock(p.getUniqueId(), op.getUniqueId());
                Msg.send(p, "unblocked", "player", op.getName());
            }
            return true;
        }

        // /tpagui — open player list GUI
        if (cmd.equals("tpagui")) {
            Gui.openPlayers(plugin, p, false, 0);
            return true;
        }

        // /tpa and /tpahere
        if (cmd.equals("tpa") || cmd.equals("tpahere")) {
            boolean here = cmd.equals("tpahere");
            // With allow-tpahere false, /tpahere answers with the no-permission message even for
            // holders of ctpa.use.
            if (here && !plugin.getConfig().getBoolean("settings.allow-tpahere", true)) {
                Msg.send(p, "no-permission");
                return true;
            }

            if (a.length < 1) {
                // open GUI if enabled, otherwise show usage
                if (plugin.getConfig().getBoolean("gui.enabled", true)) {
                    // With no argument, the player list GUI opens in the same tpa or tpahere mode.
                    Gui.openPlayers(plugin, p, here, 0);
                } else {
                    p.sendMessage(CTpa.color("&b[cTpa] &7/" + cmd + " <player>"));
                }
                return true;
            }

            Player t = Bukkit.getPlayerExact(a[0]);
            if (t == null) { Msg.send(p, "player-not-found"); return true; }
            if (t.equals(p)) { Msg.send(p, "self-request"); return true; }

            // target has tpa toggled off
            if (plugin.data().isDisabled(t.getUniqueId())) {
                Msg.send(p, "target-disabled", "player", t.getName());
                return true;
            }
            // target blocked sender
            if (plugin.data().isBlocked(t.getUniqueId(), p.getUniqueId())) {
                // A blocked sender gets the same reply as when the target has requests turned off,
                // so the two cases look alike.
                Msg.send(p, "target-disabled", "player", t.getName());
                return true;
            }

            // combat block
            int combatSec = plugin.getConfig().getInt("settings.combat-block", 10);
            // A combat-block of 0 or less turns this check off.
            if (combatSec > 0 && !p.hasPermission("ctpa.bypass.combat")) {
                long cl = plugin.combat().secondsLeft(p.getUniqueId(), combatSec);
                if (cl > 0) {
                    Msg.send(p, "in-combat", "time", String.valueOf(cl));
                    return true;
                }
            }

            // cooldown
            long left = rm.cooldownLeft(p.getUniqueId(), plugin.getConfig().getInt("settings.cooldown", 10));
            // Whole seconds are truncated. With cooldown 10 and the last request 3.5 s ago, 3 s
            // have passed, giving 10 - 3 = 7 s left.
            if (left > 0 && !p.hasPermission("ctpa.bypass.cooldown")) {
                Msg.send(p, "cooldown", "time", String.valueOf(left));
                return true;
            }

            // economy pre-check
            double cost = plugin.getConfig().getDouble("economy.cost", 0);
            // This only checks the balance. Money is taken later in doTeleport, after accept and
            // warmup.
            if (cost > 0 && !p.hasPermission("ctpa.bypass.cost") && !EconomyHook.canPay(p, cost)) {
                Msg.send(p, "no-money", "cost", String.valueOf(cost));
                return true;
            }

            // The cooldown is set only after all checks pass, so rejected attempts don't restart
            // it. add replaces any pending request to the same target.
            rm.markCooldown(p.getUniqueId());
            rm.add(new TpaRequest(p.getUniqueId(), t.getUniqueId(), here));

            Msg.send(p, "request-sent", "player", t.getName());
            Msg.send(t, here ? "request-received-here" : "request-received", "player", p.getName());
            Msg.send(t, "click-hint");
            if (plugin.getConfig().getBoolean("gui.open-confirm-on-request", false)) {
                Gui.openConfirm(plugin, t, p, here);
            }
            playSound(t, "sound-request");

            // schedule expiry
            final UUID target = t.getUniqueId();
            final UUID sender = p.getUniqueId();
            int timeout = plugin.getConfig().getInt("settings.request-timeout", 60);
            // The delay is timeout*20+5 ticks. For 60 s that is 1205 ticks, about 60.25 s, so
            // expired() is already true. The request is removed only if the same sender's request
            // is still the pending one.
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                public void run() {
                    TpaRequest r = rm.get(target);
                    if (r != null && r.from.equals(sender) && r.expired(plugin.getConfig().getInt("settings.request-timeout", 60))) {
                        rm.remove(target);
                        Player sp = Bukkit.getPlayer(sender);
                        if (sp != null) Msg.send(sp, "expired");
                    }
                }
            }, timeout * 20L + 5L);

            return true;
        }

        // /tpaccept
        if (cmd.equals("tpaccept")) {
            TpaRequest r = rm.get(p.getUniqueId());
            // A stale expired entry is also cleared here.
            if (r == null || r.expired(plugin.getConfig().getInt("settings.request-timeout", 60))) {
                rm.remove(p.getUniqueId());
                Msg.send(p, "no-request");
                return true;
            }
            // The request is removed before teleporting, so it can't be accepted twice. If the
            // sender is offline, it is still used up.
            rm.remove(p.getUniqueId());
            Player from = Bukkit.getPlayer(r.from);
            if (from == null) { Msg.send(p, "player-not-found"); return true; }
            Msg.send(from, "accepted", "player", p.getName());

            // determine who moves
            // /tpa: sender (from) -> accepter (p)   → sender moves to accepter
            // /tpahere: accepter (p) -> sender (from) → accepter moves to sender
            Player mover = r.here ? p : from;
            Player dest = r.here ? from : p;
            startTeleport(mover, dest);
            return true;
        }

        // /tpdeny
        if (cmd.equals("tpdeny")) {
            // Removing and fetching in one step means a second deny finds nothing.
            TpaRequest r = rm.remove(p.getUniqueId());
            if (r == null) { Msg.send(p, "no-request"); return true; }
            Player from = Bukkit.getPlayer(r.from);
            if (from != null) Msg.send(from, "denied", "player", p.getName());
            Msg.send(p, "cancelled");
            return true;
        }

        // /tpacancel
        if (cmd.equals("tpacancel")) {
            // Removes the first pending request found whose sender is this player.
            TpaRequest r = rm.removeBySender(p.getUniqueId());
            Msg.send(p, r == null ? "no-request" : "cancelled");
            return true;
        }

        return true;
    }

    // ---------- teleport with warmup ----------
    private void startTeleport(final Player mover, final Player dest) {
        int warmup = plugin.getConfig().getInt("settings.warmup", 5);
        // A warmup of 0 or less, or the bypass permission, teleports at once.
        if (warmup <= 0 || mover.hasPermission("ctpa.bypass.warmup")) {
            doTeleport(mover, dest);
            return;
        }

        // cancel an existing warmup for this player
        BukkitRunnable old = warmups.remove(mover.getUniqueId());
        if (old != null) old.cancel();

        // This snapshot is compared with the player's position every second while cancel-on-move
        // is on.
        final Location start = mover.getLocation().clone();
        final boolean cancelOnMove = plugin.getConfig().getBoolean("settings.cancel-on-move", true);
        final boolean titles = plugin.getConfig().getBoolean("effects.title", true);

        Msg.send(mover, "teleporting", "time", String.valueOf(warmup));

        BukkitRunnable task = new BukkitRunnable() {
            // The counter rereads settings.warmup. With 5, the task shows titles 5 to 1 at ticks 0
            // to 80 and teleports on its sixth run at tick 100, about 5 s later.
            int left = plugin.getConfig().getInt("settings.warmup", 5);
            public void run() {
                // If the mover logs off, the warmup ends quietly.
                if (!mover.isOnline()) { cancelTask(); return; }
                if (cancelOnMove && moved(start, mover.getLocation())) {
                    Msg.send(mover, "moved");
                    cancelTask();
                    return;
                }
                if (left <= 0) {
                    cancelTask();
                    // If the destination player left during the warmup, nothing happens and no
                    // message is sent.
                    if (dest.isOnline()) doTeleport(mover, dest);
                    return;
                }
                if (titles) {
                    sendTitle(mover, Msg.get("title-main", "time", String.valueOf(left)), Msg.get("title-sub"));
                }
                left--;
            }
            private void cancelTask() {
                warmups.remove(mover.getUniqueId());
                cancel();
            }
        };
        // The task is stored before it starts, so a later startTeleport can cancel it.
        warmups.put(mover.getUniqueId(), task);
        // Runs with no delay, then every 20 ticks (one second).
        task.runTaskTimer(plugin, 0L, 20L);
    }

    private boolean moved(Location a, Location b) {
        // Changing world counts as moving. A squared distance of 0.1 is about 0.32 blocks, and
        // turning the head alone doesn't count.
        if (a.getWorld() != b.getWorld()) return true;
        return a.distanceSquared(b) > 0.1;
    }

    private void doTeleport(Player mover, Player dest) {
        double cost = plugin.getConfig().getDouble("economy.cost", 0);
        // The balance is checked again because it may have changed during the warmup. If it is too
        // low, the teleport is called off.
        if (cost > 0 && !mover.hasPermission("ctpa.bypass.cost")) {
            if (!EconomyHook.canPay(mover, cost)) {
                Msg.send(mover, "no-money", "cost", String.valueOf(cost));
                return;
            }
            EconomyHook.charge(mover, cost);
            Msg.send(mover, "charged", "cost", String.valueOf(cost));
        }
        // Uses the destination's position at the moment the warmup ends, not at accept time.
        mover.teleport(dest.getLocation());
        Msg.send(mover, "teleported");
        playSound(mover, "sound-teleport");
    }

    // ---------- helpers ----------
    private void sendTitle(Player p, String title, String sub) {
        try {
            // sendTitle(title, subtitle, fadeIn, stay, fadeOut), falling back to the two-argument form
            p.sendTitle(title, sub, 0, 25, 5);
        } catch (Throwable t) {
            p.sendTitle(title, sub);
        }
    }

    private void playSound(Player p, String key) {
        if (!plugin.getConfig().getBoolean("effects.sound", true)) return;
        try {
            // An unknown or empty sound name makes valueOf throw. That is caught, so no sound
            // plays.
            Class<?> sc = Class.forName("org.bukkit.Sound");
            Object snd = sc.getMethod("valueOf", String.class)
                    .invoke(null, plugin.getConfig().getString("effects." + key, ""));
            p.getClass().getMethod("playSound", Location.class, sc, float.class, float.class)
                    .invoke(p, p.getLocation(), snd, 1f, 1f);
        } catch (Throwable ignored) {
            // invalid sound name — skip safely
        }
    }
}
