// The stand-in server's console (shared/STANDIN.md): one line a command from standard input, run on
// the one server thread, with a tick every 50 ms of real time. Not a Minecraft server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.geysermc.floodgate.api.FloodgateApi;

public class Console {
    private final Server server;
    private Vault vault;
    private FloodgateApi floodgate;

    /** A server in folder with the named stand-in plugins (Vault, floodgate, PlaceholderAPI), then the plugin. */
    public Console(File folder, PrintStream out, File plugin, String... others) throws Exception {
        server = new Server(folder, out);
        for (String name : others) {
            Plugin p = switch (name) {
                case "Vault" -> vault = new Vault();
                case "floodgate" -> floodgate = new FloodgateApi();
                case "PlaceholderAPI" -> new PlaceholderAPI();
                default -> throw new IllegalArgumentException("no stand-in plugin " + name);
            };
            server.getPluginManager().addPlugin(p);
        }
        if (vault != null) server.getServicesManager().register(Economy.class, vault);
        server.load(plugin);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar standin-server.jar PLUGIN.jar");
            System.exit(2);
        }
        Console c = new Console(new File("."), System.out, new File(args[0]), "Vault", "floodgate", "PlaceholderAPI");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
                // the end of input stops the server below
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            // Ticks come from this loop, one after each 50 ms without input and one after each
            // line in run, rather than from a server's own fixed tick loop.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) c.server.getScheduler().tick();
            else if (!c.run(line)) break;
        }
    }

    /** Runs one console line, then one tick; false once the server has stopped. */
    public boolean run(String line) throws InterruptedException {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return true;
        if (w[0].equals("stop")) {
            server.stop();
            return false;
        }
        try {
            switch (w[0]) {
                case "join" -> {
                    Player p = server.join(w[1]);
                    if (w.length > 2 && w[2].equals("bedrock") && floodgate != null) floodgate.addPlayer(p.getUniqueId());
                }
                case "quit" -> server.quit(player(w[1]));
                case "op" -> player(w[1]).setOp(true);
                case "perm" -> player(w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
                case "as" -> server.dispatchCommand(player(w[1]), rest(line, 2));
                case "tab" -> server.print("[" + w[1] + " tab] "
                        + String.join(", ", server.tabComplete(player(w[1]), rest(line, 2))));
                case "click", "drag" -> inventoryEvent(player(w[1]), w[0], Integer.parseInt(w[2]));
                case "form" -> floodgate.answer(player(w[1]).getUniqueId(), Integer.parseInt(w[2]));
                case "hit" -> server.getPluginManager().callEvent(new EntityDamageByEntityEvent(player(w[1]), player(w[2])));
                case "move" -> {
                    Player p = player(w[1]);
                    World world = w.length > 5 ? server.world(w[5]) : p.getLocation().getWorld();
                    p.setLocation(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                }
                case "wait" -> {
                    for (long i = Math.round(Double.parseDouble(w[1]) * 20); i > 0; i--) tick();
                }
                case "money" -> {
                    Player p = player(w[1]);
                    if (w.length > 2) vault.setBalance(p, Double.parseDouble(w[2]));
                    server.print("[" + p.getName() + " money] " + vault.getBalance(p));
                }
                case "papi" -> server.print("[" + w[1] + " papi] " + PlaceholderAPI.setPlaceholders(player(w[1]), rest(line, 2)));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (Exception e) {
            server.print("[console] " + line.trim() + ": " + e);
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
        }
        tick();
        return true;
    }

    private void inventoryEvent(Player p, String kind, int slot) throws ReflectiveOperationException {
        Inventory inv = p.getOpenInventory();
        if (inv == null) throw new IllegalArgumentException(p.getName() + " has no open inventory");
        Event e = kind.equals("click") ? new InventoryClickEvent(inv, p, slot) : new InventoryDragEvent(inv);
        server.getPluginManager().callEvent(e);
        server.print("[" + p.getName() + " " + kind + "] " + slot + (e.isCancelled() ? " cancelled" : " allowed"));
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    /** What follows the first n words, trailing spaces kept (a trailing space completes an empty word). */
    private static String rest(String line, int n) {
        String[] p = line.stripLeading().split("\\s+", n + 1);
        return p.length > n ? p[n] : "";
    }

    private void tick() throws InterruptedException {
        Thread.sleep(50);
        server.getScheduler().tick();
    }
}
