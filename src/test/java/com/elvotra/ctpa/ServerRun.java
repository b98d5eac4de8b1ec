package com.elvotra.ctpa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;
import standin.Console;

/** cTpa from target/classes, enabled by the stand-in server in a folder of its own; keeps what it prints. */
class ServerRun {
    final File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    ServerRun(File folder) { this.folder = folder; }

    /** Writes the bundled config.yml into plugins/cTpa with entries such as "settings.warmup: 1" set. */
    ServerRun config(String... entries) throws Exception {
        YamlConfiguration y = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        for (String e : entries) {
            String[] kv = e.split(":", 2);
            y.set(kv[0].trim(), new Yaml().load(kv[1]));
        }
        y.save(new File(folder, "plugins/cTpa/config.yml"));
        return this;
    }

    /** Starts the server with the named stand-in plugins (Vault, floodgate, PlaceholderAPI). */
    ServerRun start(String... plugins) throws Exception {
        console = new Console(folder, new PrintStream(out, true, StandardCharsets.UTF_8), new File("target/classes"), plugins);
        return this;
    }

    /** Runs console lines and gives what was printed since the last call. */
    String run(String... lines) throws Exception {
        for (String l : lines) console.run(l);
        String s = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return s;
    }

    /** The cTpa messages that one player received in out, one a line, without the prefix. */
    static String said(String out, String player) {
        StringBuilder b = new StringBuilder();
        for (String l : out.split("\n")) {
            if (l.startsWith("[" + player + "] [cTpa] ")) b.append(l.substring(player.length() + 10)).append('\n');
        }
        return b.toString();
    }
}
