/*
 * Plugin entry point that boots the other components in a fixed order and prints progress to the
 * console. onEnable() sets the static instance first, then loads config.yml, the messages and the
 * GUI layout, creates PlayerData and the combat tracker, wires a TpaCommands executor to each
 * listed command that exists, registers the GUI listener and finally probes the optional Bedrock,
 * economy and placeholder hooks. The single RequestManager is shared with the commands and cleared
 * on disable.
 */
package com.elvotra.ctpa;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class CTpa extends JavaPlugin {

    private static CTpa instance;
    private final RequestManager requests = new RequestManager();
    private PlayerData data;
    private CombatListener combat;

    public static CTpa get() { return instance; }
    public PlayerData data() { return data; }
    public CombatListener combat() { return combat; }

    @Override
    public void onEnable() {
        // Set before anything else so get() works for code called during boot.
        instance = this;
        long start = System.currentTimeMillis();

        banner();

        // Staged boot
        step(1, 5, "Loading config.yml");
        // Writes the bundled config.yml only if the data folder has none; GuiConfig.load() reads
        // settings.language from it.
        saveDefaultConfig();

        step(2, 5, "Loading messages.yml");
        Msg.load(this);
        GuiConfig.load(this);
        data = new PlayerData(this);
        combat = new CombatListener();
        getServer().getPluginManager().registerEvents(combat, this);

        step(3, 5, "Registering commands");
        TpaCommands cmds = new TpaCommands(this, requests);
        for (String n : new String[]{"tpa", "tpahere", "tpaccept", "tpdeny", "tpacancel",
                "tpagui", "tpatoggle", "tpablock", "tpaunblock", "ctpa"}) {
            // getCommand returns null for names not declared in plugin.yml, so such commands are
            // skipped instead of throwing.
            if (getCommand(n) != null) {
                getCommand(n).setExecutor(cmds);
                getCommand(n).setTabCompleter(new TpaTab());
            }
        }

        step(4, 5, "Registering GUI");
        getServer().getPluginManager().registerEvents(new GuiListener(this), this);

        step(5, 5, "Checking Bedrock support");
        // The Bedrock and economy hooks leave themselves disabled if their plugin is absent.
        BedrockHook.init();
        EconomyHook.init();
        PapiHook.init(this);

        log("");
        log("&8» &7Server: &f" + Bukkit.getName() + " &8| &7MC: &f" + Bukkit.getBukkitVersion());
        log("&8» &7Java: &f" + System.getProperty("java.version"));
        log("&8» &7Economy: " + (EconomyHook.ready() ? "&aVault found" : "&eNone"));
        log("&8» &7Bedrock: " + (BedrockHook.ready() ? "&aFloodgate found" : "&eJava only"));
        log("&8» &aEnabled in &f" + (System.currentTimeMillis() - start) + "ms");
        log("&8» &7By &bplugindev &8| &7https://profile.example/user/plugindev");
        log("");
    }

    @Override
    public void onDisable() {
        requests.clear();
        log("&b[cTpa] &cDisabled. Bye!");
    }

    private void banner() {
        String[] art = {
            "&b████████  &3███████   &b ██████ ",
            "&b   ██     &3██    ██  &b██    ██",
            "&b   ██     &3███████   &b████████",
            "&b   ██     &3██        &b██    ██",
            "&b   ██     &3██        &b██    ██",
            "&b   ██     &3██        &b██    ██"
        };
        log("");
        for (String line : art) log("  " + line);
        log("");
        log("  &bc T p a &8- &7Advanced TPA &8v&f" + getDescription().getVersion());
        log("");
    }

    private void step(int n, int total, String text) {
        // Number of bright blocks out of ten. For step 3 of 5, filled = 30/5 = 6, giving six aqua
        // blocks, four grey ones and 60%. At step 5 of 5, filled is 10, i never equals it, and the
        // whole bar stays aqua.
        int filled = (n * 10) / total;
        StringBuilder bar = new StringBuilder("&8[&b");
        for (int i = 0; i < 10; i++) {
            if (i == filled) bar.append("&7");
            bar.append("█");
        }
        bar.append("&8] &f").append((n * 100) / total).append("% &7").append(text);
        log(bar.toString());
    }

    private void log(String msg) {
        Bukkit.getConsoleSender().sendMessage(color(msg));
    }

    /**
     * Turns &-prefixed codes into section-sign color codes; it is used for console lines and GUI
     * text.
     */
    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
